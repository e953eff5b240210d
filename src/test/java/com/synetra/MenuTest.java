/*
 * Checks the main menu by sampling pixels after each render, using the colours of the pictures it
 * draws: the overlay and its two buttons after create, the instructions picture after a click on
 * its button and the way back, and the fade from the overlay to the title before level one begins.
 */
package com.synetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;

public class MenuTest
{
	// The placeholder pictures' colours.
	static final int TITLE = 0x402060, OVERLAY = 0xff90c0, START = 0x80ff00, INSTRUCTIONS_BUTTON = 0xffff00,
			INSTRUCTIONS = 0x008080;

	@Test
	public void startShowsTheMenuAndLoopsTheSound() throws Exception
	{
		OnGL.run(() -> {
			LudumDareApril14 main = OnGL.newGame();
			assertEquals(LudumDareApril14.STATE_MAINMENU, main.activeState);
			assertTrue(main.soundPlaying);
			main.render();
			assertEquals(OVERLAY, OnGL.pixel(400, 300));
			assertEquals(START, OnGL.pixel(250, 75));
			assertEquals(INSTRUCTIONS_BUTTON, OnGL.pixel(550, 75));
		});
	}

	@Test
	public void aClickOnInstructionsShowsThemAndAClickThereGoesBack() throws Exception
	{
		OnGL.run(() -> {
			LudumDareApril14 main = OnGL.newGame();
			MainMenu menu = (MainMenu) main.stateList.get(LudumDareApril14.STATE_MAINMENU);
			main.render();
			// Touch y counts from the top: 525 is 75 from the bottom.
			menu.touchDown(550, 525, 0, 0);
			assertEquals(LudumDareApril14.STATE_INSTRUCTIONS, main.activeState);
			main.render();
			assertEquals(INSTRUCTIONS, OnGL.pixel(400, 300));

			// The instructions screen reads clicks through the input processor it installed on
			// entering, so this click goes there rather than to the menu.
			Gdx.input.getInputProcessor().touchDown(400, 300, 0, 0);
			assertEquals(LudumDareApril14.STATE_MAINMENU, main.activeState);
			main.render();
			assertEquals(OVERLAY, OnGL.pixel(400, 300));
		});
	}

	@Test
	public void startFadesTheOverlayAndThenEntersLevelOne() throws Exception
	{
		OnGL.run(() -> {
			LudumDareApril14 main = OnGL.newGame();
			MainMenu menu = (MainMenu) main.stateList.get(LudumDareApril14.STATE_MAINMENU);
			main.render();
			// x 250 at the same height is the start button.
			menu.touchDown(250, 525, 0, 0);
			// The overlay has faded to the title by frame 70, the menu still holds after 120 and
			// the game has begun by 130.
			for(int i = 0; i < 70; i++)
				main.render();
			assertEquals(TITLE, OnGL.pixel(400, 300));
			for(int i = 0; i < 50; i++)
				main.render();
			assertEquals(LudumDareApril14.STATE_MAINMENU, main.activeState);
			for(int i = 0; i < 10; i++)
				main.render();
			assertEquals(LudumDareApril14.STATE_GAME, main.activeState);
			Game game = (Game) main.stateList.get(LudumDareApril14.STATE_GAME);
			assertEquals(1, game.level.level);
			// loadLevelEight's egg.
			assertEquals(18f, game.level.egg.position.x, 1e-4f);
			assertEquals(1.5f, game.level.egg.position.y, 1e-4f);
		});
	}
}
