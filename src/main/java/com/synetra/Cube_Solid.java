package com.synetra;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.utils.MeshBuilder;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.collision.BoundingBox;

/**
 * A block that never moves: it does not shake, fall or recycle. All instances share one static
 * mesh and one local-space bounding box.
 */
public class Cube_Solid extends Entity3D
{
    public static Mesh cubeMesh;
    public static BoundingBox bounds;

    public Matrix4 modelMatrix;
    public BoundingBox currentBounds;

    public Cube_Solid(float x, float y, int rand, Level level) 
    {
        // Built by the first constructor only: a box of side 0.5 centred on the origin, with the
        // same position-then-uv layout as the other cube meshes.
        if(cubeMesh == null)
        {
            MeshBuilder builder = new MeshBuilder();
            builder.begin(new VertexAttributes(MyVertexAttributes.position, MyVertexAttributes.textureCoords), GL20.GL_TRIANGLES);
            builder.box(0.5f, 0.5f, 0.5f);
            cubeMesh = builder.end();
            bounds = cubeMesh.calculateBoundingBox();
        }
        
        // The same rule as Cube: a flower on top when rand % 8 == 0, else a bird when rand % 7 == 0.
        if(rand % 8 == 0)
        {
            level.billboards.add(new Flower(x, y + 0.25f));
        }
        else if(rand % 7 == 0)
        {
            level.billboards.add(new Bird(x, y + 0.25f));
        }
        
        currentBounds = new BoundingBox();
        
        modelMatrix = new Matrix4();
        modelMatrix.setToTranslation(x, y, 0);
        
        position = new Vector2(x, y);
    }
    
    @Override
    public void update(Game g)
    {
        modelMatrix.setToTranslation(position.x, position.y, 0);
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
        return StaticAssets.blueBlock;
    }
    
    @Override
    public BoundingBox getBoundingBox()
    {
        // The returned box is shared and overwritten by the next call.
        currentBounds.set(bounds).mul(modelMatrix);
        return currentBounds;
    }
}
