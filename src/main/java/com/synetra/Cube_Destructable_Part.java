package com.synetra;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

/**
 * One piece of an exploded Cube_Destructable. It flies out from the block's centre, is carried on
 * in x by the speed it was given, falls and tumbles until it is below y = -2. Batcher draws it as a
 * cube of side 0.1 placed by its model matrix, so it has no mesh of its own.
 */
public class Cube_Destructable_Part extends Entity3D
{
    public static BoundingBox bounds = new BoundingBox(new Vector3(-0.05f, -0.05f, -0.05f), new Vector3(0.05f, 0.05f, 0.05f));

    public Matrix4 modelMatrix;
    public BoundingBox currentBounds;
    
    float z;
    Vector3 velocity;
    Vector3 rotationAxis;
    float rotation = 0;

    public Cube_Destructable_Part(float x, float y, float z, float centreX, float centreY, float centreZ, float speed) 
    {
        position = new Vector2(x, y);
        this.z = z;
        
        // Out along the line from the centre to the start point, plus the speed in x. The piece
        // tumbles about that line.
        rotationAxis = new Vector3(x - centreX, y - centreY, z - centreZ).nor();
        velocity = new Vector3(x - centreX, y - centreY, z - centreZ).scl(0.1f).add(speed, 0, 0);
        
        currentBounds = new BoundingBox();
        modelMatrix = new Matrix4();
        modelMatrix.setToTranslation(x, y, z);
    }
    
    @Override
    public void update(Game g)
    {
        // The same gravity as a falling Cube.
        velocity.y -= 0.0025f;
        position.add(velocity.x, velocity.y);
        z += velocity.z;
        
        rotation += 5;
        modelMatrix.setToTranslation(position.x, position.y, z);
        modelMatrix.rotate(rotationAxis, rotation);
        
        if(position.y < -2)
        {
            readyToRecycle = true;
        }
    }

    @Override
    public Mesh getMesh() {
        return null;
    }

    @Override
    public Matrix4 getModelMatrix() {
        return modelMatrix;
    }

    @Override
    public Texture getTexture() {
        return Cube_Destructable.texture;
    }
    
    @Override
    public BoundingBox getBoundingBox()
    {
        currentBounds.set(bounds).mul(modelMatrix);
        return currentBounds;
    }
}
