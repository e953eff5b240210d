package com.synetra;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Shown after the last level: one full-window picture, with no input of its own. InstructionScreen
 * draws its own picture the same way.
 */
public class EndScreen extends State
{
	LudumDareApril14 main;
	SpriteBatch batch;
	Texture background;
	
	public EndScreen(LudumDareApril14 main)
	{
		this(main, "end_screen.png");
	}
	
	protected EndScreen(LudumDareApril14 main, String picture)
	{
		this.main = main;
		batch = new SpriteBatch();
		background = new Texture(Gdx.files.internal(picture));
	}
	
	@Override
	public void enter()
	{
	}

	@Override
	public void update()
	{
	}

	@Override
	public void render()
	{
		// Renderer leaves face culling enabled, so it is turned off here for the sprite batch.
		Gdx.gl.glDisable(GL20.GL_CULL_FACE);
		// Renderer also leaves texture unit 1 active, while the batch samples unit 0.
		Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
		batch.begin();
		batch.draw(background, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		batch.end();
	}
}
