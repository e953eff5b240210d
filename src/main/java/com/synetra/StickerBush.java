/*
 * Represents a bush entity with a seven-frame open/close animation. The first constructor call
 * builds a shared quad mesh and loads the frames into static fields. Each update moves a
 * fractional frame index up while activated, or down otherwise, then rebuilds the model matrix
 * from the position. The getters give callers the mesh, the matrix and the current frame.
 */
package com.synetra;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class StickerBush extends Entity2D {
    
    /**
     * Fractional frame index, kept between 0 and 6 by update.
     */
    float textureId;
    boolean activated;
    public static Texture[] textures;
    public static Mesh mesh;
    
    public Matrix4 modelMatrix;
    
    public StickerBush(float posX, float posY) {
        position = new Vector3(posX, posY, 0.1f);
        modelMatrix = new Matrix4();
        modelMatrix.setToTranslation(position);
        
        // Mesh and animation frames are shared by all bushes and loaded once
        if(mesh == null) {
            mesh = createQuad();
            textures = new Texture[7];
            for (int i = 0; i < 7; i++) {
                // Loads files stickerBush_00.png through stickerBush_06.png.
                textures[i] = new Texture(Gdx.files.internal("data/bush/stickerBush_0" + i + ".png"));
            }
        }
        
    }
    
    public void update(Game g) {
        // Animate towards the open frame while activated, back towards the closed frame otherwise
        if (activated) {
            textureId += 0.5f;
        } else {
            textureId -= 0.5f;
        }
        // Clamps textureId to 0..6, so the truncating cast in getTexture picks frames 0 to 6. At
        // 0.5 per update each frame lasts two updates, so fully opening takes twelve.
        if (textureId > 6.0f) {
            textureId = 6.0f;
        }
        if (textureId < 0.0f) {
            textureId = 0.0f;
        }
        // Rebuilt each update, so any change to position since the last update shows up in the
        // matrix.
        modelMatrix.setToTranslation(position);
    }
    
    public Mesh getMesh() {
        return mesh;
    }
    
    public Matrix4 getModelMatrix() {
        return modelMatrix;
    }
    
    public Texture getTexture() {
        // Truncates the index, so 2.5 selects frame 2.
        return textures[(int) textureId];
    }
    
    /**
     * Builds a 1x1 quad with the bottom edge at y 0 and horizontally centred. The four vertices
     * are ordered bottom-left, bottom-right, top-right, top-left, each as x, y, u, v. The bottom
     * vertices get v 1 and the top ones v 0.
     */
    public Mesh createQuad() {
        float verts[] = new float[16];
        float scale = 0.5f;
        
        int i = 0;
        
        verts[i++] = -1 * scale;
        verts[i++] = 0;
        verts[i++] = 0;
        verts[i++] = 1;
        
        verts[i++] = 1 * scale;
        verts[i++] = 0;
        verts[i++] = 1;
        verts[i++] = 1;
        verts[i++] = 1 * scale;
        verts[i++] = 2 * scale;
        verts[i++] = 1;
        verts[i++] = 0;
        
        verts[i++] = -1 * scale;
        verts[i++] = 2 * scale;
        verts[i++] = 0;
        verts[i++] = 0;
        
        // The mesh has four vertices and no indices, so the vertex order above defines the shape.
        Mesh tmpMesh = new Mesh(true, 4, 0, 
                new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"), 
                new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord0")
        );
        
        tmpMesh.setVertices(verts);
        return tmpMesh;
    }
}
