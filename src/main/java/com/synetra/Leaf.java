/*
 * Draws a decorative falling leaf that sways sideways and recycles itself above the character. The
 * constructor picks a random start depth, sway, texture and fixed spin, and the first leaf builds
 * the shared mesh and three textures. Each update swings the sway offset back and forth, lowers
 * the leaf, respawns it near the character once it falls below y -6, and rebuilds the model matrix
 * from the position plus the sway.
 */
package com.synetra;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class Leaf extends Entity2D {
	public static Texture[] textures;
	public static Mesh mesh;
	
	private float rotation = 0;
	boolean goingLeft = false;
	/**
	 * leftAmount is the sway offset, added only to the drawn x, never to position.
	 */
	float leftAmount = 0, speed = 0;
	int activeTexture;

	public Leaf(float posX, float posY) {
		leftAmount = MathUtils.random(-0.5f, 0.5f);
		goingLeft = MathUtils.randomBoolean();
		position = new Vector3();
		position.x = posX;
		position.y = posY;
		// Half the leaves sit in front at z 0 to 2, the rest behind at z -10 to 0.
		if(MathUtils.randomBoolean()) {
			position.z = MathUtils.random(0f, 2f);
		} else {
			position.z = MathUtils.random(-10f, 0f);
		}
		modelMatrix = new Matrix4();
		modelMatrix.setToTranslation(position);
		activeTexture = MathUtils.random(0, 2);
		rotation = MathUtils.random(0, 180);
		
		// Static mesh and textures are created once and shared by all leaves.
		if(mesh == null) {
			mesh = this.createQuad();
			textures = new Texture[3];
			textures[0] = new Texture(Gdx.files.internal("data/Leaf/leaf1.png"));
			textures[1] = new Texture(Gdx.files.internal("data/Leaf/leaf2.png"));
			textures[2] = new Texture(Gdx.files.internal("data/Leaf/leaf3.png"));
		}
	}
	
	@Override
	public void update(Game g) {
		// Speed is capped at ±0.02 and pushed 0.00025 per update toward the current side; because
		// speed carries over when the side flips at ±0.2, the offset overshoots and swings
		// smoothly.
		speed = !goingLeft ? Math.min(speed, 0.02f) : Math.max(speed, -0.02f);
		if(goingLeft) {
			speed -= 0.00025f;
			leftAmount += speed;
			if(leftAmount < -0.2f) {
				goingLeft = false;
			}
		} else {
			speed += 0.00025f;
			leftAmount += speed;
			if(leftAmount > 0.2f) {
				goingLeft = true;
			}
		}
		
		// At 0.01 per update a leaf starting at y 3 reaches -6 after 900 updates.
		position.y -= 0.01f;
		
		if(position.y < -6) {
			// Respawns within 48 units either side of the character and 9 above it, keeping its
			// depth.
			position.x = MathUtils.random(g.level.character.position.x-48, g.level.character.position.x+48);
			position.y = g.level.character.position.y+9;
		}
		
		modelMatrix.setToTranslation(position.x+leftAmount, position.y, position.z);
		// Rotating after the translation spins the leaf about its own bottom centre.
		modelMatrix.rotate(0f, 0f, 1f, this.rotation);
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
		return textures[activeTexture];
	}
	
	/**
	 * Same layout as the character quad at scale 0.2, giving a 0.4 by 0.4 leaf.
	 */
	public Mesh createQuad() {
		float verts[] = new float[16];
		int i = 0;
		float scale = 0.2f;
		
		verts[i++] = -1*scale; // xy
		verts[i++] = 0f;
		verts[i++] = 0f; // uv
		verts[i++] = 1f;
		
		verts[i++] = 1*scale; // xy
		verts[i++] = 0f;
		verts[i++] = 1f; // uv
		verts[i++] = 1f;
		
		verts[i++] = 1*scale; // xy
		verts[i++] = 2*scale;
		verts[i++] = 1f; // uv
		verts[i++] = 0f;

		verts[i++] = -1*scale; // xy
		verts[i++] = 2*scale;
		verts[i++] = 0f; // uv
		verts[i++] = 0f;
		
		Mesh tmpMesh = new Mesh(true, 4, 0, new VertexAttribute(Usage.Position, 2, "a_position"), new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"));
		tmpMesh.setVertices(verts);
		return tmpMesh;
	}
}
