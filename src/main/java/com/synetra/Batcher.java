/*
 * Builds one shared static mesh of textured cubes, one cube per Entity3D in the range start to
 * end, so the range can be drawn with a single mesh. The batch methods lazily create the mesh and
 * the scratch arrays, clear them, and upload what was gathered. Each face method appends four
 * vertices of five floats (x, y, z, u, v) moved into world space by the entity's model matrix.
 * Face methods use tempVec, so they work only after a batch method has run once.
 */
package com.synetra;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;

//TODO maybe I could draw a flat plane for the bottom, top, left, front and back will be hidden?

public class Batcher {
	
	/**
	 * Shared by both batch methods. Each call overwrites the same Mesh, so a returned mesh holds
	 * only the latest batch.
	 */
	public static Mesh mesh;
	/**
	 * Interleaved x, y, z, u, v floats for the current batch. It is cleared and reused on every
	 * call.
	 */
	public static FloatArray vertices;
	public static ShortArray indices;
	/**
	 * Scratch vector reused for every corner. It is not safe to use from more than one thread at a
	 * time.
	 */
	public static Vector3 tempVec;
	
	/**
	 * Writes 24 vertices and 36 indices per entity, with end exclusive. If start equals end, an
	 * empty mesh is uploaded.
	 */
	public static Mesh batchObjects(Array<Entity3D> objects, int start, int end) {
		
		if(mesh == null) {
			// Capacity is fixed at creation. At 36 indices per cube, 28800 indices hold at most
			// 800 entities per batch.
			mesh = new Mesh(true, 96000,28800, /*How big to make this? How do I know?*/
				MyVertexAttributes.position,
				MyVertexAttributes.textureCoords);
			vertices = new FloatArray();
			indices = new ShortArray();
			tempVec = new Vector3();
		}
		vertices.clear();
		indices.clear();	
			
		for(int i = start; i < end; i++) {
			Entity3D o = objects.get(i);
			// Gives a 0.1-unit cube centred on the entity's local origin, with each face spanning
			// -0.05 to 0.05 before the model matrix applies.
			float blockSize = 0.1f;
			
			// Each face call must add exactly four vertices, because the index loop below assumes
			// 24 consecutive vertices per entity.
			addTopFace(vertices, 0,0,0, blockSize, blockSize,blockSize, o.getModelMatrix());
			addBotFace(vertices, 0,0,0, blockSize, blockSize,blockSize, o.getModelMatrix());
			
			addRightFace(vertices, 0,0,0, blockSize, blockSize,blockSize, o.getModelMatrix());
			addLeftFace(vertices, 0,0,0, blockSize, blockSize,blockSize, o.getModelMatrix());
			
			addBackFace(vertices, 0,0,0, blockSize, blockSize,blockSize, o.getModelMatrix());
			addFrontFace(vertices, 0,0,0, blockSize, blockSize,blockSize, o.getModelMatrix());
			
			// Each face is two triangles, 0-1-2 and 2-3-0, over its four vertices. Vertices start at
			// zero for each batch, so entity i = start+2, face s=1 starts at vertex 2*24 + 1*4 = 52.
			for(int s = 0; s < 6; s++) {
				indices.add((short)((i-start)*6*4 + s*4 + 0));
				indices.add((short)((i-start)*6*4 + s*4 + 1));
				indices.add((short)((i-start)*6*4 + s*4 + 2));
				
				indices.add((short)((i-start)*6*4 + s*4 + 2));
				indices.add((short)((i-start)*6*4 + s*4 + 3));
				indices.add((short)((i-start)*6*4 + s*4 + 0));
			}
			
		}
		
		// Only the filled part of the backing arrays is uploaded, since items can be longer than
		// size.
		mesh.setVertices(vertices.items, 0, vertices.size);
		mesh.setIndices(indices.items, 0, indices.size);	
		return mesh;
	}
	
	/**
	 * The count matches what batchObjects writes for the same start and end, so a caller can draw
	 * exactly the batched indices.
	 */
	public static int indicesToDraw(Array<Entity3D> objects, int start, int end) {
		int numObjects = end - start;
		
		// 6 faces of 6 indices per object
		return numObjects*6*6;
	}

	/**
	 * Creates the shared state just as batchObjects does, but it adds no geometry, so the returned
	 * mesh is always empty.
	 */
	public static Mesh batchObjects2D(Array<Entity2D> objects, int start, int end) {
		if(mesh == null) {
			mesh = new Mesh(true, 96000,28800, /*How big to make this? How do I know?*/
					MyVertexAttributes.position,
					MyVertexAttributes.textureCoords);
				vertices = new FloatArray();
				indices = new ShortArray();
				tempVec = new Vector3();
			}
			vertices.clear();
			indices.clear();
			
			mesh.setVertices(vertices.items, 0, vertices.size);
			mesh.setIndices(indices.items, 0, indices.size);
			return mesh;
	}
	/**
	 * Always 0, which matches the empty mesh that batchObjects2D produces.
	 */
	public static int indicesToDraw2D(Array<Entity2D> objects, int start, int end) {
		return 0;
	}
	
	/**
	 * Adds the +y face at height y+height/2. The corners are visited in the order that the 0-1-2,
	 * 2-3-0 indices expect, with UVs (0,0), (1,0), (1,1), (0,1).
	 */
	public static void addTopFace(FloatArray vertices, int x, int y, int z, float width, float height, float depth, Matrix4 model) {
		tempVec.set(x-width/2 ,y+height/2 ,z+depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(0.0f); vertices.add(0.0f);
		
		tempVec.set(x+width/2 ,y+height/2 ,z+depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(1.0f); vertices.add(0.0f);
		
		tempVec.set(x+width/2 ,y+height/2 ,z-depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(1.0f); vertices.add(1.0f);
		
		tempVec.set(x-width/2 ,y+height/2 ,z-depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(0.0f); vertices.add(1.0f);
	}
	/**
	 * Adds the -y face at height y-height/2. Its corners are listed from -z to +z, the reverse of
	 * the top face.
	 */
	public static void addBotFace(FloatArray vertices, int x, int y, int z, float width, float height, float depth, Matrix4 model) {
		tempVec.set(x-width/2 ,y-height/2 ,z-depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(0.0f); vertices.add(0.0f);
		
		tempVec.set(x+width/2 ,y-height/2 ,z-depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(1.0f); vertices.add(0.0f);
		
		tempVec.set(x+width/2 ,y-height/2 ,z+depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(1.0f); vertices.add(1.0f);
		
		tempVec.set(x-width/2 ,y-height/2 ,z+depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(0.0f); vertices.add(1.0f);
	}
	
	/**
	 * Adds the -x face at x-width/2. Going round the face, u grows toward +z and v grows toward
	 * +y.
	 */
	public static void addLeftFace(FloatArray vertices, int x, int y, int z, float width, float height, float depth, Matrix4 model) {
		tempVec.set(x-width/2 ,y-height/2 ,z-depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(0.0f); vertices.add(0.0f);
		
		tempVec.set(x-width/2 ,y-height/2 ,z+depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(1.0f); vertices.add(0.0f);
		
		tempVec.set(x-width/2 ,y+height/2 ,z+depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(1.0f); vertices.add(1.0f);
		
		tempVec.set(x-width/2 ,y+height/2 ,z-depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(0.0f); vertices.add(1.0f);
	}
	/**
	 * Adds the +x face at x+width/2. It starts at the +z bottom corner and runs toward -z,
	 * mirroring the left face.
	 */
	public static void addRightFace(FloatArray vertices, int x, int y, int z, float width, float height, float depth, Matrix4 model) {		
		tempVec.set(x+width/2 ,y-height/2 ,z+depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(0.0f); vertices.add(0.0f);
		
		tempVec.set(x+width/2 ,y-height/2 ,z-depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(1.0f); vertices.add(0.0f);
		
		tempVec.set(x+width/2 ,y+height/2 ,z-depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(1.0f); vertices.add(1.0f);
		
		tempVec.set(x+width/2 ,y+height/2 ,z+depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(0.0f); vertices.add(1.0f);
	}
	
	/**
	 * Adds the +z face at z+depth/2, with u running along +x.
	 */
	public static void addFrontFace(FloatArray vertices, int x, int y, int z, float width, float height, float depth, Matrix4 model) {
		tempVec.set(x-width/2 ,y-height/2 ,z+depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(0.0f); vertices.add(0.0f);
		
		tempVec.set(x+width/2 ,y-height/2 ,z+depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(1.0f); vertices.add(0.0f);
		
		tempVec.set(x+width/2 ,y+height/2 ,z+depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(1.0f); vertices.add(1.0f);
		
		tempVec.set(x-width/2 ,y+height/2 ,z+depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(0.0f); vertices.add(1.0f);
	}
	
	/**
	 * Adds the -z face at z-depth/2. Its u runs along -x, so the texture reads the same way when
	 * seen from behind the cube.
	 */
	public static void addBackFace(FloatArray vertices, int x, int y, int z, float width, float height, float depth, Matrix4 model) {
		tempVec.set(x+width/2 ,y-height/2 ,z-depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(0.0f); vertices.add(0.0f);
		
		tempVec.set(x-width/2 ,y-height/2 ,z-depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(1.0f); vertices.add(0.0f);
		
		tempVec.set(x-width/2 ,y+height/2 ,z-depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(1.0f); vertices.add(1.0f);
		
		tempVec.set(x+width/2 ,y+height/2 ,z-depth/2).mul(model);
		vertices.add(tempVec.x);
		vertices.add(tempVec.y);
		vertices.add(tempVec.z);
		vertices.add(0.0f); vertices.add(1.0f);
	}
}
