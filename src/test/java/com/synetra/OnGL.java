package com.synetra;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * The one GL context of the test run: an 800x600 window, as the game's own, on whose thread each
 * test's game work runs. The game's classes keep GL resources in static fields, so they share it.
 */
final class OnGL
{
	interface Work
	{
		void run() throws Exception;
	}

	private static final CountDownLatch created = new CountDownLatch(1);

	static
	{
		Thread loop = new Thread(() -> {
			Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
			config.setWindowedMode(800, 600);
			new Lwjgl3Application(new ApplicationAdapter()
			{
				@Override
				public void create()
				{
					created.countDown();
				}
			}, config);
		}, "gl");
		loop.setDaemon(true);
		loop.start();
	}

	static void run(Work work) throws Exception
	{
		if(!created.await(60, TimeUnit.SECONDS))
			throw new IllegalStateException("The GL window did not open");
		CompletableFuture<Void> done = new CompletableFuture<Void>();
		Gdx.app.postRunnable(() -> {
			Input keyboard = Gdx.input;
			try
			{
				// A new program starts on texture unit 0; Renderer leaves unit 1 active.
				Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
				work.run();
				done.complete(null);
			}
			catch(Throwable t)
			{
				done.completeExceptionally(t);
			}
			finally
			{
				Gdx.input = keyboard;
			}
		});
		try
		{
			done.get(300, TimeUnit.SECONDS);
		}
		catch(ExecutionException e)
		{
			if(e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw (Exception) e.getCause();
		}
	}

	/** A new game, created as the desktop start creates it: on the main menu. */
	static LudumDareApril14 newGame()
	{
		LudumDareApril14 main = new LudumDareApril14();
		main.create();
		return main;
	}

	/** The game state entered at this level of the play order. */
	static Game play(int level)
	{
		LudumDareApril14 main = newGame();
		main.enterState(LudumDareApril14.STATE_GAME);
		Game game = (Game) main.stateList.get(LudumDareApril14.STATE_GAME);
		if(level != 1)
		{
			game.level.level = level;
			game.level.reset();
		}
		return game;
	}

	/** From now on the keyboard reports these keys held, and no others. */
	static void holding(int... keys)
	{
		Input input = mock(Input.class);
		for(int key : keys)
			when(input.isKeyPressed(key)).thenReturn(true);
		Gdx.input = input;
	}

	static void updates(Game game, int count)
	{
		for(int i = 0; i < count; i++)
			game.update();
	}

	/** The colour drawn at (x, y), counted from the bottom left, as 0xRRGGBB. */
	static int pixel(int x, int y)
	{
		byte[] rgba = ScreenUtils.getFrameBufferPixels(x, y, 1, 1, false);
		return (rgba[0] & 0xff) << 16 | (rgba[1] & 0xff) << 8 | (rgba[2] & 0xff);
	}
}
