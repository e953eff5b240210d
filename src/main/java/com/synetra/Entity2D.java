/*
 * Base type for flat textured entities: each supplies a mesh, texture and model matrix to draw,
 * updates itself per frame and raises readyToRecycle when it is finished.
 */
package com.synetra;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public abstract class Entity2D{
	
	public boolean readyToRecycle = false; //Set to true when time to be recycled.
	public Matrix4 modelMatrix;
	public Vector3 position;

	public abstract void update(Game game);

	public abstract Mesh getMesh();
	
	public abstract Matrix4 getModelMatrix();

	public abstract Texture getTexture();
	
}
