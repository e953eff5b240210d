/*
 * Runs one play state of the game, wiring keyboard input, per-frame simulation and rendering
 * around a shared Level. On the first enter it blocks until the asset manager finishes loading,
 * then makes itself the input processor. Each update polls W for a jump, advances the environment
 * manager, makes the camera follow the character, updates the level and passes itself to
 * main.setPitch. SPACE flips lightWorld, which GameCharacter reads for speeds, jump height and
 * texture row. R restarts the level with a new environment manager.
 */
package com.synetra;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Game extends State implements InputProcessor {
	LudumDareApril14 main;
	AssetManager assetManager;
	/**
	 * Keeps finishLoading to the first enter only; later enters just reclaim input.
	 */
	boolean initiated;
	Level level;
	public EnvironmentManager envManager;
	
	public boolean swapWorld = false;
	public boolean lightWorld = true;
	
	Renderer renderer;
	SpriteBatch sb;
	
	public Game(LudumDareApril14 main) {
		this.main = main;
		this.renderer = new Renderer();
		this.level = new Level(this);
		this.assetManager = new AssetManager();
		this.initiated = false;
		this.envManager = new EnvironmentManager(1);
		sb = new SpriteBatch();
	}
	
	@Override
	public void enter() {
		Gdx.input.setInputProcessor(this);
		if(!initiated) {
			assetManager.finishLoading();
			initiated = true;
		}
	}
	
	@Override
	public void update() {
		
		// Polled every update rather than in keyDown, so holding W retries the jump each frame;
		// jump itself only fires when the character stands on ground.
		if(Gdx.input.isKeyPressed(Keys.W)) level.character.jump(this);
		
		envManager.update();
		
		// The camera leads the character by 2 units on x, and y is clamped so it never drops below
		// 1, e.g. character y -3 gives camera y 1.
		renderer.cam.position.x = level.character.position.x+2;
		renderer.cam.position.y = Math.max(level.character.position.y, 1);
		
		level.update(this);
		main.setPitch(this);
	}

	@Override
	public void render() {
		renderer.render(this);
	}

	// INPUT PROCESSOR
	
	@Override
	public boolean keyDown(int keycode) {
		if(keycode == Keys.SPACE) {
			if(!level.character.stuck) {
				swapWorld = true;
				lightWorld = !lightWorld;
			}
			// Set even when the character is stuck and the world does not flip.
			renderer.swap = true;
		} else if(keycode == Keys.R) {
			level.reset();
			envManager = new EnvironmentManager(1);
		}
		// Returning false marks the event as not handled.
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
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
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
