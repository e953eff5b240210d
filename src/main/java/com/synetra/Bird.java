/*
 * Draws a flat, animated bird sprite that waits in place until the character comes within 2 units,
 * then flies away from the character along a rising Catmull-Rom path. While asleep, each update
 * rebuilds the path on the side opposite the character. Once awake, the bird moves a little
 * further along that path on each update, turns toward its target rotation and cycles through its
 * animation frames. The quad mesh and the three-by-four texture table are static and are loaded by
 * the first constructor call.
 */
package com.synetra;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class Bird extends Entity2D {
	
	public static Mesh mesh;
	/**
	 * Indexed as [color][frame]. There are three colour sets with four frames each.
	 */
	public static Texture[][] textures;
	CatmullRomSpline<Vector3> catmullRomSpline;
	boolean awake = false;
	float percent;
	public Vector3[] controlPoints = new Vector3[8];
	/**
	 * A fractional frame counter. Casting it to int gives the frame index.
	 */
	float activeTexture = 0;
	int color;
	float rotation = 180;
	float targetRotation = 180;
	
	public Bird(float x, float y) {
		// Shifting the bird down by 0.15 puts the bottom of the quad, which sits at local y=0,
		// slightly below the given point.
		this.position = new Vector3(x, y-0.15f, 0);
		this.modelMatrix = new Matrix4();
		modelMatrix.setToTranslation(position);
		catmullRomSpline = new CatmullRomSpline<Vector3>();
		// Picks 0, 1 or 2, which selects the green, red or yellow textures.
		color = MathUtils.random(0,2);
		
		if(mesh == null) {
			mesh = createQuad();
			textures = new Texture[3][4];
			for(int i = 0; i < 4; i++) {
				textures[0][i] = new Texture(Gdx.files.internal("data/Bird/birdGreen_0"+i+".png"));
				textures[1][i] = new Texture(Gdx.files.internal("data/Bird/birdRed_0"+i+".png"));
				textures[2][i] = new Texture(Gdx.files.internal("data/Bird/birdYellow_0"+i+".png"));
			}
		}
		for(int i = 0; i < 8; i++) {
			controlPoints[i] = new Vector3();
		}
		activeTexture = 1;
	}
	
	@Override
	public void update(Game g) {
		modelMatrix.setToTranslation(position);
		
		if(awake) {
			// Moves one degree per update toward the target and clamps at it. For example, turning
			// from 180 to 0 takes 180 updates.
			if(targetRotation > rotation) {
				rotation+=1;
				if(rotation > targetRotation) {
					rotation = targetRotation;
				}
			} else {
				rotation-=1;
				if(rotation < targetRotation) {
					rotation = targetRotation;
				}
			}
		}
		// Rotating 180 degrees about y mirrors the sprite horizontally. This is how the bird faces
		// its direction of flight.
		modelMatrix.rotate(0,1,0, rotation);
		
		// Each step adds 0.33, so the frame changes about every three updates. For example, 0.99
		// still gives frame 0 and 1.32 gives frame 1.
		if(awake) activeTexture = (activeTexture+0.33f)%4.0f;
		
		//TODO DESTROY bird when he goes off the screen
		if(!awake) {
			// The bird wakes here, but this update still returns below, so it starts moving on the
			// next update.
			if(g.level.character.position.dst(this.position) < 2) {
				awake = true;
			}
			if(g.level.character.position.x < this.position.x) {
				controlPoints[0].set(position);
				for(int i = 1; i < 8; i++) {
					// Point i sits at dx = 2*(i-1) and dy = 0.5*(i-1)^2. For example, i=3 gives
					// (x+4, y+2). Point 1 is the same as point 0.
					controlPoints[i].set(position.x+2*(i-1), position.y+(i-1)*(i-1)*0.5f, position.z);
				}
				catmullRomSpline.set(controlPoints, false);
			} else {
				targetRotation = 0;
				controlPoints[0].set(position);
				for(int i = 1; i < 8; i++) {
					controlPoints[i].set(position.x-2*(i-1), position.y+(i-1)*(i-1)*0.5f, position.z);
				}
				catmullRomSpline.set(controlPoints, false);
			}
			
			return;
		}
							
		// After 200 updates, percent reaches 1, the end of the path.
		percent+=0.005;
		// Writes the spline point straight into position, which moves the bird.
		catmullRomSpline.valueAt(position, percent);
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
		return textures[color][(int)activeTexture];
	}
	
	/**
	 * Builds a 0.6 by 0.6 quad with its base centred at the origin, as x, y, u, v per vertex. v is
	 * 1 at the bottom so the image is not upside down.
	 */
	public Mesh createQuad() {
		float[] verts = new float[16];
		float scale = 0.3f;
		int i =0;
		verts[i++] = -1*scale;  //vertex 0
		verts[i++] = 0*scale; 
		verts[i++] = 0; //u, v
		verts[i++] = 1;
		
		verts[i++] = 1*scale;  //vertex 1
		verts[i++] = 0; 
		verts[i++] = 1; //u, v
		verts[i++] = 1;
		
		verts[i++] = 1*scale;  // vertex 2
		verts[i++] = 2*scale; 
		verts[i++] = 1; //u, v
		verts[i++] = 0;
		
		verts[i++] = -1*scale;  //vertex 3
		verts[i++] = 2*scale; 
		verts[i++] = 0; //u, v
		verts[i++] = 0;
			
		// Has room for four vertices and no indices, so the quad is drawn from its vertex order
		// alone.
		Mesh tmpMesh = new Mesh(true, 4, 0,
				new VertexAttribute(Usage.Position, 2, "a_position"),
				new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"));
		
		tmpMesh.setVertices(verts);	
		return tmpMesh;
	}
}
