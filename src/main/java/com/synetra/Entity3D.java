/*
 * Base type for cube-like entities drawn from a mesh, texture and model matrix; unlike Entity2D it
 * keeps a 2D position and must report a bounding box.
 */
package com.synetra;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.collision.BoundingBox;

public abstract class Entity3D {

	public boolean readyToRecycle = false; //Set to true when time to be recycled.
	public Vector2 position;

	public abstract void update(Game game);

	public abstract Mesh getMesh();
	
	public abstract Matrix4 getModelMatrix();

	public abstract Texture getTexture();
	
	public abstract BoundingBox getBoundingBox();
	
}
