/*
 * An animated goal sprite: all eggs share one quad mesh and a 60-frame texture array, loaded on
 * the first construction. Each update advances the frame by half a step and reapplies the position
 * to the model matrix, so every image shows for two updates.
 */
package com.synetra;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class Egg extends Entity2D{
	
	public static Texture[] textures;
	public static Mesh mesh;

	public boolean dead = false;
	
	/**
	 * Fractional frame index; getTexture truncates it, and the modulo in update keeps it between 0
	 * and 59.5.
	 */
	float activeTexture = 0;
	
	public Egg(float x, float y){
		position = new Vector3();
		position.x = x;position.y = y;position.z = 0;
		
		modelMatrix = new Matrix4();
		modelMatrix.setToTranslation(position);
		
		if(mesh==null){
			mesh = createQuad();
			
			textures = new Texture[60];
			for(int i=0;i<60;i++){
				// Frame numbers below 10 get a leading 0, so frame 3 loads a name ending in
				// _03.png and frame 12 one ending in _12.png.
				textures[i] = new Texture(Gdx.files.internal("data/Goal/2dEggFIN_"+(i<10?0:"")+i+".png"));
			}
		}
	}

	@Override
	public void update(Game game) {
		activeTexture += 0.5f;
		activeTexture = activeTexture%60;
		
		modelMatrix.setToTranslation(position);
	}
	
	@Override
	public Mesh getMesh() {
		return mesh;
	}

	@Override
	public Matrix4 getModelMatrix() {
		return modelMatrix;
	}

	@Override
	public Texture getTexture() {
		return textures[(int)activeTexture];
	}
	
	/**
	 * Builds four x, y, u, v vertices spanning x from -0.4 to 0.4 and y from 0 to 0.8, so the egg
	 * stands on its position; v is 1 on the bottom edge and 0 on the top.
	 */
	public Mesh createQuad(){
		float x = 0, y = 0;
		
		float[] verts = new float[16];
		float s = 0.4f; //Size
		int i = 0;

		verts[i++] = x - s*1; //bottom left
		verts[i++] = y + 0; //bottom left
		verts[i++] = 0; //u
		verts[i++] = 1; //v

		verts[i++] = x + s*1; //bottom right
		verts[i++] = y + 0; //bottom right
		verts[i++] = 1; //u
		verts[i++] = 1; //v

		verts[i++] = x + s*1; //top right
		verts[i++] = y + s*2; //top right
		verts[i++] = 1; //u
		verts[i++] = 0; //v

		verts[i++] = x - s*1; //top left
		verts[i++] = y + s*2; //top left
		verts[i++] = 0; //u
		verts[i++] = 0; //v

		Mesh tmpMesh = new Mesh(true, 4, 0,
				new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"),
				new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord0")
			);

		tmpMesh.setVertices(verts);
		return tmpMesh;
	}
}
