/*
 * Models a destructible block whose mesh and texture are static and shared, set up by the first
 * construction, while each instance keeps its own translation matrix and world bounds. Each update
 * re-applies the current position to the matrix. Calling explode adds a 3×3×3 grid of debris parts
 * to the level and flags the block for recycling. The face builders lay out the same 0.5-unit
 * textured cube as the plain block.
 */
package com.synetra;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;

public class Cube_Destructable extends Entity3D
{
    /**
     * Built by the first constructor call and shared by every instance; it is separate from Cube's
     * own static mesh.
     */
    public static Mesh cubeMesh;
    public static BoundingBox bounds;

    public Matrix4 modelMatrix;
    public BoundingBox currentBounds;
    /**
     * Set by explode together with readyToRecycle; nothing in this class sets it back.
     */
    public boolean exploded = false;
    /**
     * Assigned along with the mesh on first construction, so every instance draws with
     * StaticAssets.orangeBlock.
     */
    public static Texture texture;

    public Cube_Destructable(float x, float y) 
    {
        // Mesh, bounds and texture are set together, so this single null check guards all three.
        if(cubeMesh == null)
        {
            buildCube(new FloatArray(), new ShortArray());
            bounds = cubeMesh.calculateBoundingBox();
            texture = StaticAssets.orangeBlock;
        }
        
        currentBounds = new BoundingBox();
        
        modelMatrix = new Matrix4();
        modelMatrix.setToTranslation(x, y, 0);
        
        position = new Vector2(x, y);
        
    }
    
    @Override
    public void update(Game g)
    {
        // Rewritten from position on every update, so a changed position shows on the next frame;
        // no rotation is applied.
        modelMatrix.setToTranslation(position.x, position.y, 0);
    }
    
    public void explode(Game game, float speed)
    {
        // x, y and z each take 1, 3 and 5, so this yields 3·3·3 = 27 parts. x, y and z offsets are
        // -0.2, 0 and 0.2.
        for(int x = 1; x <= 5; x += 2)
        {
            for(int y = 1; y <= 5; y += 2)
            {
                for(int z = 1; z <= 5; z += 2)
                {
                    // Each part gets its own centre, offset from the block on x and y and placed
                    // on z, plus the block centre with z = 0, and the speed. For a block at (2,
                    // 5), the step x = 1, y = 5, z = 3 places a part at (1.8, 5.2, 0).
                    game.level.debris.add( new Cube_Destructable_Part( position.x + x*0.1f - 0.3f, position.y + y*0.1f - 0.3f, z*0.1f - 0.3f, position.x, position.y, 0, speed) );
                }
            }
        }
        
        // explode does not read this flag, so each call adds its own 27 parts.
        exploded = true;
        // Only the recycle flag is set; removing the block is left to whatever reads
        // readyToRecycle.
        this.readyToRecycle = true;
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
        return texture;
    }
    
    @Override
    public BoundingBox getBoundingBox()
    {
        // Reuses one box: the static local bounds are copied and then fitted around their corners
        // under the translation, so a block at (0, 2) covers x -0.25..0.25 and y 1.75..2.25.
        currentBounds.set(bounds).mul(modelMatrix);
        return currentBounds;
    }
    
    /**
     * Writes 24 vertices of five floats each (position, then UV) and 36 indices into a fresh
     * static mesh; the arrays are cleared first, so any earlier contents are dropped.
     */
    public void buildCube(FloatArray floatArray, ShortArray shortArray)
    {
        floatArray.clear();
        shortArray.clear();
        float side = 0.5f;
        
        addTopFace(floatArray, 0, 0, 0, side, side, side);
        addBotFace(floatArray, 0, 0, 0, side, side, side);
        addRightFace(floatArray, 0, 0, 0, side, side, side);
        addLeftFace(floatArray, 0, 0, 0, side, side, side);
        addBackFace(floatArray, 0, 0, 0, side, side, side);
        addFrontFace(floatArray, 0, 0, 0, side, side, side);
        
        // Two triangles per face from its four consecutive vertices; face 5, for example, uses 20,
        // 21, 22 and 22, 23, 20.
        for(int i = 0; i < 6; i++)
        {
            shortArray.add((short)( i *4  + 0 ));
            shortArray.add((short)( i *4  + 1 ));
            shortArray.add((short)( i *4  + 2 ));
            
            shortArray.add((short)( i *4  + 2 ));
            shortArray.add((short)( i *4  + 3 ));
            shortArray.add((short)( i *4  + 0 ));
        }
        
        
        
        // The attributes listed here must match the position-then-UV float order that the face
        // methods append.
        cubeMesh = new Mesh(true, floatArray.size, shortArray.size, MyVertexAttributes.position, MyVertexAttributes.textureCoords);
        cubeMesh.setVertices(floatArray.items, 0, floatArray.size);
        cubeMesh.setIndices(shortArray.items, 0, shortArray.size);
    }
    
    /**
     * Four corners at y = +sizeY/2 around the centre offset, with z going from +sizeZ/2 to
     * -sizeZ/2 and UVs (0,0), (1,0), (1,1), (0,1).
     */
    public void addTopFace(FloatArray floatArray, int x, int y, int z, float sizeX, float sizeY, float sizeZ)
    {
        //top face - changing y
        floatArray.add(-sizeX/2 + x); floatArray.add(sizeY/2 + y); floatArray.add(sizeZ/2 + z); 
        floatArray.add(0); floatArray.add(0 );
        
        floatArray.add(sizeX/2 + x); floatArray.add(sizeY/2 + y); floatArray.add(sizeZ/2 + z); 
        floatArray.add(1 ); floatArray.add(0 );
        
        floatArray.add(sizeX/2 + x); floatArray.add(sizeY/2 + y); floatArray.add(-sizeZ/2 + z); 
        floatArray.add(1); floatArray.add(1 );
        
        floatArray.add(-sizeX/2 + x); floatArray.add(sizeY/2 + y); floatArray.add(-sizeZ/2 + z); 
        floatArray.add(0); floatArray.add(1 );
    }
    
    /**
     * Corners at y = -sizeY/2, with z going the opposite way to the top face.
     */
    public void addBotFace(FloatArray floatArray, int x, int y, int z, float sizeX, float sizeY, float sizeZ)
    {
        //bot face
        floatArray.add(-sizeX/2 + x); floatArray.add(-sizeY/2 + y); floatArray.add(-sizeZ/2 + z); 
        floatArray.add(0); floatArray.add(0 );
        
        floatArray.add(sizeX/2 + x); floatArray.add(-sizeY/2 + y); floatArray.add(-sizeZ/2 + z); 
        floatArray.add(1 ); floatArray.add(0 );
        
        floatArray.add(sizeX/2 + x); floatArray.add(-sizeY/2 + y); floatArray.add(sizeZ/2 + z); 
        floatArray.add(1); floatArray.add(1 );
        
        floatArray.add(-sizeX/2 + x); floatArray.add(-sizeY/2 + y); floatArray.add(sizeZ/2 + z); 
        floatArray.add(0); floatArray.add(1 );
    }
    
    /**
     * Corners at x = -sizeX/2; every face follows the same UV corner pattern.
     */
    public void addLeftFace(FloatArray floatArray, int x, int y, int z, float sizeX, float sizeY, float sizeZ)
    {
        //left face - changing x
        floatArray.add(-sizeX/2 + x); floatArray.add(-sizeY/2 + y); floatArray.add(-sizeZ/2 + z); 
        floatArray.add(0); floatArray.add(0 );
        
        floatArray.add(-sizeX/2 + x); floatArray.add(-sizeY/2 + y); floatArray.add(sizeZ/2 + z); 
        floatArray.add(1 ); floatArray.add(0 );
        
        floatArray.add(-sizeX/2 + x); floatArray.add(sizeY/2 + y); floatArray.add(sizeZ/2 + z); 
        floatArray.add(1); floatArray.add(1 );
        
        floatArray.add(-sizeX/2 + x); floatArray.add(sizeY/2 + y); floatArray.add(-sizeZ/2 + z); 
        floatArray.add(0); floatArray.add(1 );
    }
    
    /**
     * Corners at x = +sizeX/2, with z running from front to back, opposite to the left face.
     */
    public void addRightFace(FloatArray floatArray, int x, int y, int z, float sizeX, float sizeY, float sizeZ)
    {
       //right face - changing x
        floatArray.add(sizeX/2 + x); floatArray.add(-sizeY/2 + y); floatArray.add(sizeZ/2 + z); 
        floatArray.add(0); floatArray.add(0 );
        
        floatArray.add(sizeX/2 + x); floatArray.add(-sizeY/2 + y); floatArray.add(-sizeZ/2 + z); 
        floatArray.add(1 ); floatArray.add(0 );
        
        floatArray.add(sizeX/2 + x); floatArray.add(sizeY/2 + y); floatArray.add(-sizeZ/2 + z); 
        floatArray.add(1); floatArray.add(1 );
        
        floatArray.add(sizeX/2 + x); floatArray.add(sizeY/2 + y); floatArray.add(sizeZ/2 + z); 
        floatArray.add(0); floatArray.add(1 );
    }
    
    /**
     * Corners at z = +sizeZ/2, ordered from bottom-left round to top-left.
     */
    public void addFrontFace(FloatArray floatArray, int x, int y, int z, float sizeX, float sizeY, float sizeZ)
    {
        //front face - changing z
        floatArray.add(-sizeX/2 + x); floatArray.add(-sizeY/2 + y); floatArray.add(sizeZ/2 + z); 
        floatArray.add(0); floatArray.add(0 );
        
        floatArray.add(sizeX/2 + x); floatArray.add(-sizeY/2 + y); floatArray.add(sizeZ/2 + z); 
        floatArray.add(1 ); floatArray.add(0 );
        
        floatArray.add(sizeX/2 + x); floatArray.add(sizeY/2 + y); floatArray.add(sizeZ/2 + z); 
        floatArray.add(1); floatArray.add(1 );
        
        floatArray.add(-sizeX/2 + x); floatArray.add(sizeY/2 + y); floatArray.add(sizeZ/2 + z); 
        floatArray.add(0); floatArray.add(1 );
    }
    
    /**
     * Corners at z = -sizeZ/2, starting at +x so they mirror the front face.
     */
    public void addBackFace(FloatArray floatArray, int x, int y, int z, float sizeX, float sizeY, float sizeZ)
    {
        //back face - changing z
        
        floatArray.add(sizeX/2 + x); floatArray.add(-sizeY/2 + y); floatArray.add(-sizeZ/2 + z); 
        floatArray.add(0); floatArray.add(0 );
        
        floatArray.add(-sizeX/2 + x); floatArray.add(-sizeY/2 + y); floatArray.add(-sizeZ/2 + z); 
        floatArray.add(1 ); floatArray.add(0 );
        
        floatArray.add(-sizeX/2 + x); floatArray.add(sizeY/2 + y); floatArray.add(-sizeZ/2 + z); 
        floatArray.add(1); floatArray.add(1 );
        
        floatArray.add(sizeX/2 + x); floatArray.add(sizeY/2 + y); floatArray.add(-sizeZ/2 + z); 
        floatArray.add(0); floatArray.add(1 );
    }
    
}
