/*
 * Title screen showing a background, an overlay that fades once start is clicked, and start and
 * instructions buttons. update recomputes the button rectangles from the window size, so touchDown
 * can only hit-test them after update has run once. The start button begins a countdown in update
 * that leads to the game, while the other button switches to the instructions screen at once.
 */
package com.synetra;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public class MainMenu extends State implements InputProcessor
{
	LudumDareApril14 main;
	AssetManager assetManager;
	SpriteBatch batch;
	boolean initiated;
	float start = 0, fade;
	boolean startgame = false;
	
	Texture background, fadeOverBackground, button, xbutton;
	Rectangle buttonRect, xbuttonRect;
	
	public MainMenu(LudumDareApril14 main)
	{
		this.main = main;
		batch = new SpriteBatch();
		
		// Textures are only queued here; enter() blocks on finishLoading the first time and then
		// fetches them, so render must not run before enter.
		assetManager = new AssetManager();	
		assetManager.load("face_ludum.png", Texture.class);
		assetManager.load("startButt.png", Texture.class);
		assetManager.load("instrButt.png", Texture.class);
		assetManager.load("face_right.png", Texture.class);
		
		initiated = false;
		
		buttonRect = new Rectangle();
		xbuttonRect = new Rectangle();
	}
	
	@Override
	public void enter()
	{
		// Resets the countdown, so re-entering the menu shows the overlay fully opaque and waits
		// for a new click.
		fade = 0;
		startgame = false;
		start = 0;
		Gdx.input.setInputProcessor(this);
		if(!initiated)
		{		
			assetManager.finishLoading();
			background = assetManager.get("face_ludum.png", Texture.class);
			fadeOverBackground = assetManager.get("face_right.png", Texture.class);
			button = assetManager.get("startButt.png", Texture.class);
			xbutton = assetManager.get("instrButt.png", Texture.class);			
			initiated = true;
		}		
	}

	@Override
	public void update() 
	{
		buttonRect.setSize(Gdx.graphics.getWidth()/8,Gdx.graphics.getHeight()/8);
		// Each button is an eighth of the screen each way. On 800x600 the start button is 100x75
		// at (200, 37.5) and the instructions button is at (500, 37.5).
		buttonRect.setPosition(Gdx.graphics.getWidth()/2 - (buttonRect.width/2) * 4, Gdx.graphics.getHeight()/2 - buttonRect.height * 3.5f);
		
		xbuttonRect.setSize(Gdx.graphics.getWidth()/8,Gdx.graphics.getHeight()/8);
		xbuttonRect.setPosition(Gdx.graphics.getWidth()/2 + (xbuttonRect.width/2)*2, Gdx.graphics.getHeight()/2 - xbuttonRect.height * 3.5f);
		
		if(startgame)
		{
			// This is a fixed step per update, not delta time. start passes 2 after about 125
			// updates, and the overlay's alpha of 1 - start reaches 0 once start reaches 1.
			start += 0.016f;
			if(start > 2)
			{
				main.enterState(LudumDareApril14.STATE_GAME);
			}
		}
	}

	@Override
	public void render() 
	{
		// The game renderer leaves face culling enabled, so it is turned off before the sprite
		// batch draws.
		Gdx.gl.glDisable(GL20.GL_CULL_FACE);
		batch.begin();
		batch.draw(background, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
		fade = 1 - start;
		if( fade <= 0)
			fade = 0;
		batch.setColor(1, 1,1, fade);
		batch.draw(fadeOverBackground, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		batch.setColor(1, 1,1, 1);
		batch.draw(button , buttonRect.x, buttonRect.y, buttonRect.width, buttonRect.height);
		batch.draw(xbutton , xbuttonRect.x, xbuttonRect.y, xbuttonRect.width, xbuttonRect.height);
		batch.end();	
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) 
	{
		// Touch y counts down from the top while the rectangles use bottom-up coordinates, so y is
		// flipped before hit-testing.
		screenY = Gdx.graphics.getHeight() - screenY;
		if(buttonRect.contains(screenX, screenY))
		{
			startgame = true;
		}
		
		if(xbuttonRect.contains(screenX, screenY))
		{
			main.enterState(LudumDareApril14.STATE_INSTRUCTIONS);
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

}
