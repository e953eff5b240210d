/*
 * A textured scenery sprite with a type, scale and horizontal drift speed. The first construction
 * loads every type's texture into shared statics. Each update moves the sprite along x, wraps it
 * from below -20 back to 160, and rebuilds its translation-and-scale matrix for drawing.
 */
package com.synetra;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class EnvironmentObject {
	
	float scale;
	public Type type;
	
	public static Texture bushTexture;
	
	public static Texture cloudTexture1;
	public static Texture cloudTexture2;
	public static Texture cloudTexture3;
	public static Texture cloudTexture4;
	public static Texture cloudTexture5;
	public static Texture cloudTexture6;
	
	public static Texture mountainTexture1;
	public static Texture mountainTexture2;
	public static Texture mountainTexture3;
	public static Texture mountainTexture4;
	
	public Matrix4 modelMatrix;
	public Vector3 position;
	
	float speed;
	float size;
	
	public static enum Type{Cloud1, Cloud2, Cloud3, Cloud4, Cloud5, Cloud6, Bush, Mountain1, Mountain2, Mountain3, Mountain4};
	
	public EnvironmentObject(Vector3 position, float size, Type type, float speed){
		scale = size;
		this.type = type;
		
		// Checking bushTexture alone is enough because all eleven textures are loaded together in
		// this block.
		if(bushTexture==null){
			bushTexture = new Texture(Gdx.files.internal("data/Environment/happy_bush1.png"));
			cloudTexture1 = new Texture(Gdx.files.internal("data/Clouds/clouds_happy1.png"));
			cloudTexture2 = new Texture(Gdx.files.internal("data/Clouds/clouds_happy2.png"));
			cloudTexture3 = new Texture(Gdx.files.internal("data/Clouds/clouds_happy3.png"));
			cloudTexture4 = new Texture(Gdx.files.internal("data/Clouds/clouds_happy4.png"));
			cloudTexture5 = new Texture(Gdx.files.internal("data/Clouds/clouds_happy5.png"));
			cloudTexture6 = new Texture(Gdx.files.internal("data/Clouds/clouds_happy6.png"));
			
			mountainTexture1 = new Texture(Gdx.files.internal("data/Environment/hillBush2_1-2.png"));
			mountainTexture2 = new Texture(Gdx.files.internal("data/Environment/hillTree3_1-2.png"));
			mountainTexture3 = new Texture(Gdx.files.internal("data/Environment/hillTreeBush4_1-2.png"));
			mountainTexture4 = new Texture(Gdx.files.internal("data/Environment/hillTreeBush5_1-2.png"));
		}
		
		// Copied, so later moves do not change the caller's vector.
		this.position = new Vector3(position);
		modelMatrix = new Matrix4().setToTranslation(position);
		this.size = size;
		
		// Only x and y are scaled; z keeps scale 1.
		modelMatrix.scale(size, size, 1);
		
		this.speed = speed;
	}
	
	public void update(){
		// The wrap is tested before the move, so at speed -0.015 a cloud crosses the 180-unit span
		// in 12000 updates and can sit just below -20 for one update.
		if(position.x<-20){position.x = 160;}
		position.x+=speed;
		
		// Rebuilt from scratch, so the scale is applied once instead of compounding each update.
		modelMatrix = new Matrix4().setToTranslation(position);
		modelMatrix.scale(size, size, 1);

	}
	
	/**
	 * Maps each type to its shared texture; a null type matches no branch and returns null.
	 */
	public Texture getTexture(){
		if(type==Type.Bush){
			return bushTexture;
		}else if(type==Type.Cloud1){
			return cloudTexture1;
		}else if(type==Type.Cloud2){
			return cloudTexture2;
		}else if(type==Type.Cloud3){
			return cloudTexture3;
		}else if(type==Type.Cloud4){
			return cloudTexture4;
		}else if(type==Type.Cloud5){
			return cloudTexture5;
		}else if(type==Type.Cloud6){
			return cloudTexture6;
		}else if(type==Type.Mountain1){
			return mountainTexture1;
		}else if(type==Type.Mountain2){
			return mountainTexture2;
		}else if(type==Type.Mountain3){
			return mountainTexture3;
		}else if(type==Type.Mountain4){
			return mountainTexture4;
		}
		else return null;
	}

}
