/*
 * Draws one game frame in three passes. The scene goes into a full-size framebuffer with depth, a
 * light-shafts shader samples it into a framebuffer a sixth that size, and a post shader blends
 * both onto the screen with a flash value. render reads the Game's level, its environment manager
 * and its light-world flag, and the swap field, set from outside, starts the flash. A grey-scale
 * value shared by the background and object shaders eases toward colour or grey each frame.
 */
package com.synetra;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class Renderer 
{	
	PerspectiveCamera cam;
	ShaderProgram objectShader, lightShaftsShader, backgroundShader, postShader;
	Matrix4 mvp_Matrix;
	Mesh fullScreenQuad;
	float greyScale = 1;
	boolean lightWorld = true;
	public Texture bg;
	
	FrameBuffer fbo, fbo2;
	
	
	float switchFlash = 0;
	boolean swap;
	
	public Renderer()
	{		
		// Shaders
		{		
			objectShader = new ShaderProgram(	Gdx.files.internal("data/Shaders/ObjectShader.vert").readString(), 
												Gdx.files.internal("data/Shaders/ObjectShader.frag").readString());
			
			if(!objectShader.isCompiled()) 
				throw new GdxRuntimeException("Couldn't compile shader: " + objectShader.getLog());
			
			lightShaftsShader = new ShaderProgram(	Gdx.files.internal("data/Shaders/lightShafts.vert").readString(), 
													Gdx.files.internal("data/Shaders/lightShafts.frag").readString());
			
			if(!lightShaftsShader.isCompiled()) 
				throw new GdxRuntimeException("Couldn't compile shader: " + lightShaftsShader.getLog());
			
			backgroundShader = new ShaderProgram(	Gdx.files.internal("data/Shaders/backgroundShader.vert").readString(), 
													Gdx.files.internal("data/Shaders/backgroundShader.frag").readString());
			
			if(!backgroundShader.isCompiled()) 
				throw new GdxRuntimeException("Couldn't compile shader: " + backgroundShader.getLog());
			
			postShader = new ShaderProgram(	Gdx.files.internal("data/Shaders/post.vert").readString(), 
											Gdx.files.internal("data/Shaders/post.frag").readString());
			
			if(!postShader.isCompiled()) 
				throw new GdxRuntimeException("Couldn't compile shader: " + postShader.getLog());
		}
		
		// 50-degree field of view looking down -z; anything nearer than 0.2 or farther than 150 is
		// clipped.
		cam = new PerspectiveCamera( 50, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		cam.near = 0.2f;
		cam.far = 150;
		
        cam.direction.set(0,0,-1);
        cam.up.set(0,1,0);

        cam.position.set(2,1,5);
		
		mvp_Matrix = new Matrix4();
		
		bg = new Texture(Gdx.files.internal("data/ludumBG-1.png"));
		fullScreenQuad = createFullScreenQuad();
		
		fbo = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(),Gdx.graphics.getHeight(), true);
		// The light-shaft buffer is a sixth of the window each way, for example 200x120 for a
		// 1200x720 window.
		fbo2 = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth()/6,Gdx.graphics.getHeight()/6, true);
		
		switchFlash = 0;
		swap = false;
	}
	
	private Mesh createFullScreenQuad()
	{
		// Five floats per vertex (x, y, z, u, v). The corners span -1..1 with texture coordinates
		// 0..1, drawn as a triangle fan over the viewport.
		float f[] = new float[5*4];
		int i=0;
		f[i++] = -1;
		f[i++] = -1;
		f[i++] = 0;
		f[i++] = 0;
		f[i++] = 0;
		
		f[i++] = 1;
		f[i++] = -1;
		f[i++] = 0;
		f[i++] = 1;
		f[i++] = 0;
		
		f[i++] = 1;
		f[i++] = 1;
		f[i++] = 0;
		f[i++] = 1;
		f[i++] = 1;
		
		f[i++] = -1;
		f[i++] = 1;
		f[i++] = 0;
		f[i++] = 0;
		f[i++] = 1;
		
		Mesh tmpMesh =new Mesh(true, 4, 0, 
				new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position"), 
				new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord0"));
		
		tmpMesh.setVertices(f);
		
		return tmpMesh;
	}
	
	float timer=0;
	
	public void render(Game g)
	{	
		fbo.begin();
		
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		timer += Gdx.graphics.getDeltaTime() * 200;
		cam.update();
		
		// The background is drawn without depth writes so it never hides objects. Writes come back
		// on right after it.
		Gdx.gl20.glDepthMask(false); 
		Gdx.gl20.glEnable(GL20.GL_DEPTH_TEST);
		Gdx.gl.glEnable(GL20.GL_CULL_FACE);
		
		Gdx.gl.glCullFace(GL20.GL_BACK);
		
		// Steps of 0.07 per frame, so a full change between grey (0) and colour (1) takes about 15
		// frames.
		if(g.lightWorld)
		{
			if(greyScale < 1)
				greyScale += 0.07;
		}
		else
		{
			if(greyScale > 0)
				greyScale -= 0.07;
		}
		
		backgroundShader.begin();		
		backgroundShader.setUniformi("s_texture", 0);	
		backgroundShader.setUniformf("greyscale", greyScale);
		
		bg.bind(0);	
		fullScreenQuad.render(backgroundShader, GL20.GL_TRIANGLE_FAN);
		backgroundShader.end();
		
		
		Gdx.gl20.glDepthMask(true); 		
		
		objectShader.begin();		
		objectShader.setUniformi("s_texture", 0);
		objectShader.setUniformf("greyscale", greyScale);
		
		for(Entity3D c : g.level.cubes)
		{
			// Each cube is tested as a unit sphere at its x and y, with z taken as 0.
			if (cam.frustum.sphereInFrustum(new Vector3(c.position.x, c.position.y, 0), 1))
			{
				c.getTexture().bind(0);
				
				mvp_Matrix.set(cam.combined);
				mvp_Matrix.mul(c.getModelMatrix());
				
				objectShader.setUniformMatrix("u_mvpMatrix", mvp_Matrix);
				c.getMesh().render(objectShader, GL20.GL_TRIANGLES);
			}
		}
		
		// Debris is drawn through Batcher in chunks of up to 600. For 1300 pieces the ranges are
		// 0-600, 600-1200 and 1200-1300, while the counter falls 1300, 700, 100, -500.
		int debrisToDraw = g.level.debris.size;
		
		int tempCounter = 0;
		int maxCubesPerMesh = 600;
		
		while ( debrisToDraw > 0 )
		{
			// Every chunk uses the first debris piece's texture. The matrix is only the camera's,
			// so no per-piece model transform is applied here.
			g.level.debris.get(0).getTexture().bind(0);
			mvp_Matrix.set(cam.combined);
			objectShader.setUniformMatrix("u_mvpMatrix", mvp_Matrix);
			int batchEnd = Math.min((tempCounter+1)*maxCubesPerMesh, g.level.debris.size);
			Batcher.batchObjects(g.level.debris, tempCounter*maxCubesPerMesh, batchEnd).render(
				objectShader, 
				GL20.GL_TRIANGLES, 
				0, 
				Batcher.indicesToDraw(g.level.debris, tempCounter*maxCubesPerMesh, batchEnd));
			debrisToDraw -= maxCubesPerMesh;
			tempCounter++;
		}
		for(EnvironmentObject eo : g.envManager.happyEnvObjects)
		{
			eo.getTexture().bind(0);
			if (cam.frustum.sphereInFrustum(eo.position, eo.scale))
			{
				mvp_Matrix.set(cam.combined);
				mvp_Matrix.mul(eo.modelMatrix);
				
				objectShader.setUniformMatrix("u_mvpMatrix", mvp_Matrix);
				// Environment objects reuse the character's quad, placed and sized by their own
				// model matrix; the frustum test uses their scale as its radius.
				g.level.character.mesh.render(objectShader, GL20.GL_TRIANGLE_FAN);
			}
		}
		
		// Culling is off for the character, so its quad shows from either side.
		Gdx.gl.glDisable(GL20.GL_CULL_FACE);
		g.level.character.getTexture(g).bind(0);
		mvp_Matrix.set(cam.combined);
		mvp_Matrix.mul(g.level.character.modelMatrix);
		
		objectShader.setUniformMatrix("u_mvpMatrix", mvp_Matrix);
		g.level.character.mesh.render(objectShader, GL20.GL_TRIANGLE_FAN);
		Gdx.gl.glEnable(GL20.GL_CULL_FACE);
		
		for(Entity2D c : g.level.billboards)
		{
			if (cam.frustum.sphereInFrustum(c.position, 1))
			{
				// Reapers and birds can face away from the camera, so culling is suspended just
				// for them and restored afterwards.
				if ( c instanceof Reaper || c instanceof Bird )
					Gdx.gl.glDisable(GL20.GL_CULL_FACE);
				
				c.getTexture().bind(0);
				mvp_Matrix.set(cam.combined);
				mvp_Matrix.mul(c.getModelMatrix());
				
				objectShader.setUniformMatrix("u_mvpMatrix", mvp_Matrix);					
				c.getMesh().render(objectShader,GL20.GL_TRIANGLE_FAN);
				
				if ( c instanceof Reaper || c instanceof Bird )
					Gdx.gl.glEnable(GL20.GL_CULL_FACE);
			}
		}
		
		// draw egg
		Egg c = g.level.egg;
		// The egg is drawn every frame with no frustum test.
		c.getTexture().bind(0);
		mvp_Matrix.set(cam.combined);
		mvp_Matrix.mul(c.getModelMatrix());
		
		objectShader.setUniformMatrix("u_mvpMatrix", mvp_Matrix);					
		c.getMesh().render(objectShader,GL20.GL_TRIANGLE_FAN);
		
		// draw reapers
		Gdx.gl.glDisable(GL20.GL_CULL_FACE);
		// Reapers also skip the frustum test and are drawn with culling off, because they rotate
		// up to 180 degrees to face the character.
		for(Entity2D c2 : g.level.reapers)
		{
			c2.getTexture().bind(0);
			mvp_Matrix.set(cam.combined);
			mvp_Matrix.mul(c2.getModelMatrix());
			
			objectShader.setUniformMatrix("u_mvpMatrix", mvp_Matrix);					
			c2.getMesh().render(objectShader, GL20.GL_TRIANGLE_FAN);
		}
		Gdx.gl.glEnable(GL20.GL_CULL_FACE);
	
		objectShader.end();
		
		fbo.end();
		
		fbo2.begin();
		
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		
		lightShaftsShader.begin();	
		
		lightShaftsShader.setUniformi("s_texture", 0);	
		
		// The scene's colour buffer is the input to the light-shaft pass.
		fbo.getColorBufferTexture().bind(0);
		fullScreenQuad.render(lightShaftsShader, GL20.GL_TRIANGLE_FAN);
		
		lightShaftsShader.end();
		
		fbo2.end();
		
		// Once swap is set, the flash rises 0.05 per frame until it passes 0.2. Then swap clears
		// and the flash falls 0.05 per frame back to 0.
		if ( swap )
		{
			switchFlash += 0.05f;
			if(switchFlash > 0.2f)
				swap = false;
		}
		else
		{
			switchFlash = Math.max(switchFlash - 0.05f,0);
		}
		
		postShader.begin();
		
		postShader.setUniformi("s_texture", 0);	
		postShader.setUniformi("s_texture2", 1);	
		postShader.setUniformf("u_switchFlash", switchFlash);	
		
		// Unit 0 holds the low-resolution light shafts and unit 1 holds the full scene, matching
		// s_texture and s_texture2. This quad is drawn to the screen.
		fbo2.getColorBufferTexture().bind(0);
		fbo.getColorBufferTexture().bind(1);		
		fullScreenQuad.render(postShader, GL20.GL_TRIANGLE_FAN);
		
		postShader.end();
		
		
	}
}
