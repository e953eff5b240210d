/*
 * A falling cube obstacle: all instances share one static 24-vertex textured cube mesh and its
 * model-space bounding box, built by the first constructor call, while each keeps its own model
 * matrix. The constructor places the cube, may add a Bird, and always adds a StickerBush billboard
 * to the level. Each update either wobbles the cube about z while shaking, or, once dead, drops it
 * with growing speed and a tumble about a random axis until it is flagged for recycling below y =
 * -2. In every state the sticker bush's y is set to follow the cube, and getBoundingBox moves the
 * shared bounds into world space through the current matrix.
 */
package com.synetra;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;

public class Cube_Trap extends Entity3D{

	/**
	 * Shared by every instance; null means no cube has been constructed yet, which triggers
	 * buildCube in the constructor.
	 */
	public static Mesh cubeMesh;
	/**
	 * Model-space bounds of the mesh, centred on the origin with half-extent 0.25; only copies of
	 * it are transformed.
	 */
	public static BoundingBox bounds;
	public Matrix4 modelMatrix;

	boolean dead = false;
	boolean shaking = false;
	/**
	 * Counts updates spent shaking; it is only advanced while shaking is true.
	 */
	float shakeTimer = 0;
	float deadTimer = 0;
	public Vector3 fallRotationVector;
	/**
	 * Downward distance per update while dead, growing by 0.0025 each update.
	 */
	float fallSpeed;
	/**
	 * Reused result of getBoundingBox, overwritten on every call, so callers should not hold it
	 * across calls.
	 */
	public BoundingBox currentBounds;
	
	int textureIndex;
	
	Flower flower; //The flower on top of the cube
	StickerBush stickerBush;
	
	public Cube_Trap(float x, float y, int id, Level level){
		if(cubeMesh==null){
			//If this is the first time a cube has been created. Build the mesh and bounding box.
			buildCube(new FloatArray(), new ShortArray());
			bounds = cubeMesh.calculateBoundingBox();
		}
		
		textureIndex = 4;
		
		// Every seventh id (0, 7, 14, ...) also gets a Bird a quarter unit above the cube.
		if(id%7==0) level.billboards.add(new Bird(x, y+0.25f));
		
		currentBounds = new BoundingBox();
		modelMatrix = new Matrix4();
		modelMatrix.setToTranslation(x,y,0);
		
		position = new Vector2(x,y);
		
		// A random axis for the tumble while falling; nor() scales it to length 1, so the angle
		// passed to rotate alone sets how far it turns.
		fallRotationVector = new Vector3();
		fallRotationVector.x = MathUtils.random(-1f, 1f);
		fallRotationVector.y = MathUtils.random(-1f, 1f);
		fallRotationVector.z = MathUtils.random(-1f, 1f);
		fallRotationVector.nor();
		fallSpeed = 0;
		
		// The bush starts 0.1 above the cube's centre, and update keeps it at that offset.
		stickerBush = new StickerBush(x, y+0.1f);
		level.billboards.add(stickerBush);
	}
	
	
	@Override
	public void update(Game game) {
		
		if(shaking){
    		shakeTimer++;
    		// The matrix is rebuilt from the position each update, so the ±2 degree tilts
    		// alternate instead of accumulating.
    		modelMatrix.setToTranslation(position.x, position.y, 0);
        	// shakeTimer%10 is 6 to 9 on four of every ten updates, giving +2 degrees; the other
        	// six give -2.
        	if(shakeTimer%10>5){
        		modelMatrix.rotate(0,0,1,2);
        	}else{
        		modelMatrix.rotate(0,0,1,-2);
        	}
        	// After 51 shaking updates the cube switches to falling and marks its flower dead too,
        	// if one is set.
        	if(shakeTimer>50){
        		shaking = false;
        		dead = true;
        		if(flower!=null){flower.dead = true;}
        	}
		}else if(dead){
    		// Constant acceleration: after n dead updates the speed is 0.0025n and the total drop
    		// is 0.0025·n(n+1)/2, so the cube has fallen 2 units by its 40th update.
    		fallSpeed+=0.0025f;
    		deadTimer++;
    		position.y -= fallSpeed;
    		modelMatrix.setToTranslation(position.x, position.y, 0);
    		// deadTimer is used directly as the angle in degrees, so the cube turns one degree
    		// further each update about its random axis.
    		modelMatrix.rotate(fallRotationVector, deadTimer);
    		if(position.y<-2){
    			readyToRecycle = true;
    		}
		}
		// Runs in every state, so the sticker bush follows the cube as it falls.
		stickerBush.position.y = position.y + 0.1f;
	}


	@Override
	public Mesh getMesh() {
		return cubeMesh;
	}

	@Override
	public Matrix4 getModelMatrix() {
		return modelMatrix;
	}

	@Override
	public Texture getTexture() {
		return StaticAssets.redBlock;
	}
	
	@Override
	public BoundingBox getBoundingBox() {
		// Copying the static bounds first leaves them unchanged; mul transforms the box's corners
		// by the translation and rotation and keeps the axis-aligned box around them.
		currentBounds.set(bounds).mul(modelMatrix);
		return currentBounds;
	}

    /**
     * Fills the two scratch arrays with six faces of interleaved x, y, z, u, v data (20 floats per
     * face, 120 in all) and 36 indices, then uploads them into the shared static cubeMesh; calling
     * it again replaces that mesh.
     */
    public void buildCube(FloatArray vertices, ShortArray indicies) {
    	
    	vertices.clear();
    	indicies.clear();
		
		// Each face helper spans ±w/2, so these values give a cube of side 0.5 centred on the
		// origin.
		float w = 0.5f, h = 0.5f, d = 0.5f;
		
		addTopFace(vertices,0,0,0,w,h,d);
		addBotFace(vertices,0,0,0,w,h,d);
		addRightFace(vertices,0,0,0,w,h,d);
		addLeftFace(vertices,0,0,0,w,h,d);
		addBackFace(vertices,0,0,0,w,h,d);
		addFrontFace(vertices,0,0,0,w,h,d);
		
		//Two triangles for each of the six faces
        for(int i=0;i<6;i++){
            // Face i owns vertices 4i to 4i+3, split into triangles (0,1,2) and (2,3,0); face 2,
            // for example, uses 8, 9, 10, 10, 11, 8.
            indicies.add((short)((i*4)+0));
            indicies.add((short)((i*4)+1));
            indicies.add((short)((i*4)+2));
            indicies.add((short)((i*4)+2));
            indicies.add((short)((i*4)+3));
            indicies.add((short)((i*4)+0));
        }

        // The attribute order must match the x, y, z, u, v layout the face helpers write for each
        // vertex.
        cubeMesh = new Mesh(true, vertices.size, indicies.size,
                MyVertexAttributes.position,
                MyVertexAttributes.textureCoords
        );

        cubeMesh.setVertices(vertices.items,0,vertices.size);
        cubeMesh.setIndices(indicies.items,0,indicies.size);
    }
    
    /**
     * Like every face helper, appends four vertices with UVs (0,0), (1,0), (1,1), (0,1) in corner
     * order; the int x, y, z offsets are always 0 in buildCube.
     */
    public void addTopFace(FloatArray vertices, int x, int y, int z, float w, float h, float d){
		//TOP FACE:
		vertices.add(-w/2+x); vertices.add(h/2+y); vertices.add(d/2+z);
		vertices.add(0); vertices.add(0);
		vertices.add(w/2+x); vertices.add(h/2+y); vertices.add(d/2+z);
		vertices.add(1); vertices.add(0);
		vertices.add(w/2+x); vertices.add(h/2+y); vertices.add(-d/2+z);
		vertices.add(1); vertices.add(1);
		vertices.add(-w/2+x); vertices.add(h/2+y); vertices.add(-d/2+z);
		vertices.add(0); vertices.add(1);
    }
    
    public void addBotFace(FloatArray vertices, int x, int y, int z, float w, float h, float d){
		// BOTTOM FACE:
		vertices.add(-w/2+x); vertices.add(-h/2+y); vertices.add(-d/2+z);
		vertices.add(0); vertices.add(0);
		vertices.add(w/2+x); vertices.add(-h/2+y); vertices.add(-d/2+z);
		vertices.add(1); vertices.add(0);
		vertices.add(w/2+x); vertices.add(-h/2+y); vertices.add(d/2+z);
		vertices.add(1); vertices.add(1);
		vertices.add(-w/2+x); vertices.add(-h/2+y); vertices.add(d/2+z);
		vertices.add(0); vertices.add(1);
    }
    
    public void addLeftFace(FloatArray vertices, int x, int y, int z, float w, float h, float d){
		// LEFT FACE
		vertices.add(-w/2+x); vertices.add(-h/2+y); vertices.add(-d/2+z);
		vertices.add(0); vertices.add(0);
		vertices.add(-w/2+x); vertices.add(-h/2+y); vertices.add(d/2+z);
		vertices.add(1); vertices.add(0);
		vertices.add(-w/2+x); vertices.add(h/2+y); vertices.add(d/2+z);
		vertices.add(1); vertices.add(1);
		vertices.add(-w/2+x); vertices.add(h/2+y); vertices.add(-d/2+z);
		vertices.add(0); vertices.add(1);
    }
    
    public void addRightFace(FloatArray vertices, int x, int y, int z, float w, float h, float d){
		// RIGHT FACE
		vertices.add(w/2+x); vertices.add(-h/2+y); vertices.add(d/2+z);
		vertices.add(0); vertices.add(0);
		vertices.add(w/2+x); vertices.add(-h/2+y); vertices.add(-d/2+z);
		vertices.add(1); vertices.add(0);
		vertices.add(w/2+x); vertices.add(h/2+y); vertices.add(-d/2+z);
		vertices.add(1); vertices.add(1);
		vertices.add(w/2+x); vertices.add(h/2+y); vertices.add(d/2+z);
		vertices.add(0); vertices.add(1);
    }
    
    public void addFrontFace(FloatArray vertices, int x, int y, int z, float w, float h, float d){
		// FRONT FACE
		vertices.add(-w/2+x); vertices.add(-h/2+y); vertices.add(d/2+z);
		vertices.add(0); vertices.add(0);
		vertices.add(w/2+x); vertices.add(-h/2+y); vertices.add(d/2+z);
		vertices.add(1); vertices.add(0);
		vertices.add(w/2+x); vertices.add(h/2+y); vertices.add(d/2+z);
		vertices.add(1); vertices.add(1);
		vertices.add(-w/2+x); vertices.add(h/2+y); vertices.add(d/2+z);
		vertices.add(0); vertices.add(1);
    }
    
    public void addBackFace(FloatArray vertices, int x, int y, int z, float w, float h, float d){
		// BACK FACE
		vertices.add(w/2+x); vertices.add(-h/2+y); vertices.add(-d/2+z);
		vertices.add(0); vertices.add(0);
		vertices.add(-w/2+x); vertices.add(-h/2+y); vertices.add(-d/2+z);
		vertices.add(1); vertices.add(0);
		vertices.add(-w/2+x); vertices.add(h/2+y); vertices.add(-d/2+z);
		vertices.add(1); vertices.add(1);
		vertices.add(w/2+x); vertices.add(h/2+y); vertices.add(-d/2+z);
		vertices.add(0); vertices.add(1);
    }

}
