/*
 * Builds one shared textured cube mesh when the first block is constructed, and gives each block
 * its own translation matrix, world bounds and random fall axis. The constructor may also place a
 * flower or bird billboard in the level just above the block. Each update either wobbles a shaking
 * block about the z axis and then marks it and its flower dead, or drops a dead block with growing
 * speed and spin until it is below y = -2 and flagged for recycling. Rendering and collision read
 * the shared mesh, this block's matrix and bounds recomputed from that matrix.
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

public class Cube extends Entity3D
{
    /**
     * Shared by every Cube and created by the first constructor call; because buildCube assigns
     * it, any later buildCube call would replace the mesh for all blocks.
     */
    public static Mesh cubeMesh;
    /**
     * Local-space box of the shared mesh, -0.25 to 0.25 on each axis, since buildCube uses a side
     * of 0.5.
     */
    public static BoundingBox bounds;

    /**
     * While shaking or falling, this is rebuilt from position on every update, so rotations never
     * pile up across frames.
     */
    public Matrix4 modelMatrix;
    
    boolean dead = false;
    boolean shaking = false;
    
    /**
     * Counts shaking updates; once it passes 50 the block switches to the dead state.
     */
    float shakeTimer = 0;
    /**
     * Counts falling updates and also serves as the spin angle in degrees passed to rotate.
     */
    float deadTimer = 0;
    
    /**
     * Random per block, so each falling block spins its own way.
     */
    public Vector3 fallRotationVector;
    /**
     * Drop per update while falling; it starts at zero and grows by 0.0025 each update.
     */
    float fallSpeed;
    
    /**
     * Reused as the result of getBoundingBox and overwritten on every call.
     */
    public BoundingBox currentBounds;
    int textureIndex;
    
    Flower flower; //if this block has a flower.. recycle together..
    
    /**
     * level is used only when a billboard is spawned; rand picks both the texture index and any
     * billboard.
     */
    public Cube(float x, float y, int rand, Level level) 
    {
        // Only the first Cube builds the mesh and its bounds; every later one reuses them.
        if(cubeMesh == null)
        {
            buildCube(new FloatArray(), new ShortArray());
            bounds = cubeMesh.calculateBoundingBox();
        }
        
        // For rand = 14 this gives 2; a negative rand gives a negative remainder.
        textureIndex = (rand % 4);
        
        // The multiple-of-8 test is checked first, so rand = 56 gets only a flower, rand = 14 gets
        // a bird and rand = 10 gets neither. The billboard sits 0.25 above the block centre, level
        // with its top face.
        if(rand % 8 == 0)
        {
           // Only the flower is kept in a field, so update can mark it dead together with the
           // block; the bird is not referenced again here.
           flower = new Flower(x, y + 0.25f);
           level.billboards.add(flower);
        }
        else if(rand % 7 == 0)
        {
            level.billboards.add(new Bird(x, y + 0.25f));
        }
        
        currentBounds = new BoundingBox();
        
        modelMatrix = new Matrix4();
        modelMatrix.setToTranslation(x, y, 0);
        
        position = new Vector2(x, y);
        
        fallRotationVector = new Vector3();
        fallRotationVector.x = MathUtils.random(-1f, 1f);
        fallRotationVector.y = MathUtils.random(-1f, 1f);
        fallRotationVector.z = MathUtils.random(-1f, 1f);
        // nor scales the random vector to length 1 so rotate receives a unit axis.
        fallRotationVector.nor();
        fallSpeed = 0;
    }

    @Override
    public void update(Game game)
    {
        // Each shaking update resets the matrix and tilts it 2 degrees: timer values of 6 to 9
        // modulo 10 tilt by +2 and 0 to 5 by -2, which gives a wobble with a period of 10 updates.
        if(this.shaking == true)
        {
            shakeTimer++;
            modelMatrix.setToTranslation(position.x, position.y, 0);
            if(shakeTimer % 10 > 5)
            {
               modelMatrix.rotate(0, 0, 1, 2);
            }
            else
            {
               modelMatrix.rotate(0, 0, 1, -2); 
            }
            
            // The 51st shaking update ends the wobble, and falling starts on the next update. An
            // attached flower is marked dead at the same moment.
            if(shakeTimer > 50)
            {
                //time to die..
               this.shaking = false;
               this.dead = true;
               if(flower != null)
               {
                   flower.dead = true;
               }
            }
        }
        else if(this.dead == true)
        {
            //2nd derivitve.
            float fallAccel = 0.0025f;  //Acceleration Per Frame
                        
            //update speed
            fallSpeed += fallAccel;
            // After n falling updates the speed is 0.0025·n and the total drop is 0.0025·n(n+1)/2,
            // so a block that starts at y = 0 passes y = -2 after 40 updates (a drop of 2.05).
            deadTimer++;
            
            //set the position
            position.y -= fallSpeed;
            
            //rotate
            modelMatrix.setToTranslation(position.x, position.y, 0);
            // The angle is absolute, not a step, because the matrix was reset just above; the
            // block turns one degree further about its random axis on each update.
            modelMatrix.rotate(fallRotationVector, deadTimer);
            
            if(position.y < -2)
            {
                // Only the flag is set here; removal is left to whatever reads readyToRecycle.
                readyToRecycle = true;
            }                    
        }
    }

    @Override
    public Mesh getMesh() {
        return Cube.cubeMesh;
    }

    @Override
    public Matrix4 getModelMatrix() {
        return modelMatrix;
    }

    @Override
    public Texture getTexture() {
        // Every Cube returns this same texture; textureIndex is not read here.
        return StaticAssets.greenBlock;
    }
    
    @Override
    public BoundingBox getBoundingBox()
    {
        // Copies the local box and transforms it by the model matrix; mul fits an axis-aligned box
        // around the moved corners, so a rotated block gets a larger box. An unrotated block at
        // (3, 1) gives x 2.75..3.25, y 0.75..1.25 and z -0.25..0.25.
        currentBounds.set(bounds).mul(modelMatrix);
        return currentBounds;
    }
    
    /**
     * Writes six faces of four vertices each, at five floats per vertex (x, y, z, u, v), which is
     * 120 floats, then uploads them with 36 indices into a new static mesh. The arrays are cleared
     * first so reused buffers start empty.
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
        
        // Each face adds four consecutive vertices, so face i uses vertices 4i to 4i+3, split into
        // triangles (0,1,2) and (2,3,0); face 2 gives 8, 9, 10 and 10, 11, 8.
        for(int i = 0; i < 6; i++)
        {
            shortArray.add((short)( i *4  + 0 ));
            shortArray.add((short)( i *4  + 1 ));
            shortArray.add((short)( i *4  + 2 ));
            
            shortArray.add((short)( i *4  + 2 ));
            shortArray.add((short)( i *4  + 3 ));
            shortArray.add((short)( i *4  + 0 ));
        }
        
        
        
        // The attribute order must match the position-then-UV floats that the face methods append.
        cubeMesh = new Mesh(true, floatArray.size, shortArray.size, MyVertexAttributes.position, MyVertexAttributes.textureCoords);
        cubeMesh.setVertices(floatArray.items, 0, floatArray.size);
        cubeMesh.setIndices(shortArray.items, 0, shortArray.size);
    }
    
    /**
     * Appends four corners at y = +sizeY/2 around the centre (x, y, z), with z going from +sizeZ/2
     * to -sizeZ/2 and UVs (0,0), (1,0), (1,1), (0,1) in corner order.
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
     * Same layout at y = -sizeY/2, but z goes from -sizeZ/2 to +sizeZ/2, the reverse of the top
     * face.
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
     * Corners at x = -sizeX/2; the bottom edge runs z from -sizeZ/2 to +sizeZ/2.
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
     * Corners at x = +sizeX/2; the bottom edge runs z from +sizeZ/2 to -sizeZ/2, opposite to the
     * left face.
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
     * Corners at z = +sizeZ/2, ordered bottom-left, bottom-right, top-right, top-left.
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
     * Corners at z = -sizeZ/2, starting at +x, mirroring the front face's order.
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
