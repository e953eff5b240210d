/*
 * Block textures are loaded when the class is first used, which needs a live GL context. They are
 * also collected in an Array in the order blue, green, orange, red, trap.
 */
package com.synetra;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

public class StaticAssets 
{
	public static Texture blueBlock = new Texture(Gdx.files.internal("data/Blocks/block_blue.png"));
	public static Texture greenBlock = new Texture(Gdx.files.internal("data/Blocks/block_green.png"));
	public static Texture orangeBlock = new Texture(Gdx.files.internal("data/Blocks/block_orange.png"));
	public static Texture redBlock = new Texture(Gdx.files.internal("data/Blocks/block_red.png"));
	public static Texture trapBlock = new Texture(Gdx.files.internal("data/Blocks/block_trap.png"));
	
	/**
	 * Static fields initialise top to bottom, so the five textures exist before this list is
	 * built.
	 */
	public static Array<Texture> textures = loadBlockTextures();
	
	public static Array<Texture> loadBlockTextures()
	{
		Array<Texture> textures = new Array<Texture>();
		textures.add(blueBlock);
		textures.add(greenBlock);
		textures.add(orangeBlock);
		textures.add(redBlock);
		textures.add(trapBlock);
		return textures;
	}
}
