package com.synetra;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

/**
 * An animated flower quad with 90 texture frames. A Cube keeps the flower on top of it, and it
 * falls when that cube dies.
 */
public class Flower extends Entity2D{
	
	public static Texture[] textures;
	public static Mesh mesh;

	public boolean dead = false;
	
	private float rotation = 0;
	
	float activeTexture = 0;
	
	/*
	 * A quad that displays a 2d flower.
	 */
	public Flower(float x, float y){
		position = new Vector3();
		position.x = x;position.y = y;position.z = 0;
		
		modelMatrix = new Matrix4();
		modelMatrix.setToTranslation(position);
		
		// The mesh and textures are static and load only when the first flower is constructed.
		if(mesh==null){
			mesh = createQuad();
			
			textures = new Texture[90];
			for(int i=0;i<90;i++){
				textures[i] = new Texture(Gdx.files.internal("data/Flower/happyFlower_"+(i<10?0:"")+i+".png"));
			}
		}
	}

	@Override
	public void update(Game game) {
		activeTexture += 0.5f;
		// Wraps below 90, so the index used in getTexture stays within the 90-entry array.
		activeTexture = activeTexture%90;
		
		// The matrix is reset before each rotate, so rotation is an absolute angle that grows by
		// one degree per update.
		if(dead){
			modelMatrix.setToTranslation(position);
			// Falls a constant 0.01 per update. Starting from y = 1, it takes 300 updates to pass
			// y = -2.
			position.y -= 0.01f;
			rotation += 1;
			modelMatrix.rotate(0,0,1,rotation);
			
			if(position.y<-2){
				readyToRecycle = true;
			}
		}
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
	
	public Mesh createQuad(){
		float x = 0, y = 0;
		
		float[] verts = new float[16];
		// The quad spans x -0.2 to 0.2 and y 0 to 0.4, so position marks the bottom centre.
		float s = 0.2f; //Size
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
