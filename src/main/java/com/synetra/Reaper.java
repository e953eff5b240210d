/*
 * Animated billboard that, on each update, steps through 31 frames, turns about the y axis to face
 * the character, and slides in z between -3 (light world) and 0. All reapers share one quad mesh
 * and one frame array, made by the first constructor call.
 */
package com.synetra;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class Reaper extends Entity2D
{
	public static Texture[] textures;
	public static Mesh mesh;
	
	public boolean dead = false;
	private float rotation = 0;
	private float targetRotation;
	
	float activeTexture = 0;
	
	public Reaper(float posX, float posY)
	{
		position = new Vector3();
		position.x = posX;
		position.y = posY;
		position.z = -3f;
		
		modelMatrix = new Matrix4();
		modelMatrix.setToTranslation(position);
		
		if ( mesh == null )
		{
			mesh = createQuad();
			
			// mesh and animation frames are shared by all reapers
			textures = new Texture[31];
			for ( int i=0;i<31;i++ )
			{
				// Indices below 10 get a leading zero, giving names like rejper_05.png and
				// rejper_12.png.
				textures[i] = new Texture(Gdx.files.internal("data/Reaper/rejper_"+(i<10?0:"")+i+".png"));
			}
		}
	}
	
	@Override
	public void update( Game g )
	{
		// Half a frame per update, so each image shows for two updates; 30.5 + 0.5 wraps to 0, and
		// getTexture truncates to an index from 0 to 30.
		activeTexture = (activeTexture + 0.5f) % 31;
		
		if ( g.level.character.position.x < position.x )
		{
			targetRotation = 180;
		}
		else
		{
			targetRotation = 0;
		}
		// Both targets are multiples of 4 and rotation starts at 0, so turning 4 degrees per
		// update lands exactly on 0 or 180 after 45 updates.
		if ( targetRotation > rotation ) 
			rotation += 4;
		else if ( targetRotation < rotation ) 
			rotation -= 4;
		
		if ( g.lightWorld )
		{
			position.z -= 0.1f;
			if ( position.z < -3 )
				position.z = -3;
		}
		else
		{
			position.z += 0.1f;
			if ( position.z > 0 )
				position.z = 0;
		}
		
		modelMatrix.setToTranslation(position);
		modelMatrix.rotate(0, 1, 0, rotation);
	}
	
	@Override
	public Mesh getMesh()
	{
		return mesh;
	}

	@Override
	public Matrix4 getModelMatrix() 
	{
		return modelMatrix;
	}

	@Override
	public Texture getTexture() 
	{
		return textures[(int) activeTexture];
	}
	
	public Mesh createQuad()
	{
		// Four vertices of x, y, u, v make a quad 1.4 wide, centred on x=0 and rising from y=0 to
		// 1.4. v is flipped so the image stands upright.
		float f[] = new float[4*4];
		float s = 0.7f;
		int i=0;
		f[i++] = -1 * s;
		f[i++] = 0;
		f[i++] = 0;
		f[i++] = 1;
		
		f[i++] = 1 * s;
		f[i++] = 0;
		f[i++] = 1;
		f[i++] = 1;
		
		f[i++] = 1 * s;
		f[i++] = 2 * s;
		f[i++] = 1;
		f[i++] = 0;
		
		f[i++] = -1 * s;
		f[i++] = 2 * s;
		f[i++] = 0;
		f[i++] = 0;
		
		Mesh tmpMesh =new Mesh(true, 4, 0, 
				new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"), 
				new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord0"));
		
		tmpMesh.setVertices(f);
		
		return tmpMesh;
	}
}
