/*
 * Drives the character through running, braking, jumping, block collisions, the world swap,
 * restarts and the whole run of levels, checking speeds, positions and state after counted
 * updates. Every test runs on the shared GL thread through OnGL.run from a fresh game made by
 * OnGL.play, and keys are faked with OnGL.holding, which lasts until its next call.
 */
package com.synetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;

public class CharacterTest
{
	@Test
	public void runningAcceleratesFasterInTheDarkBrakesOnReleaseAndTheCameraFollows() throws Exception
	{
		OnGL.run(() -> {
			Game game = OnGL.play(1);
			GameCharacter character = game.level.character;
			OnGL.holding(Keys.D);
			OnGL.updates(game, 40);
			// The speed reached after 40 light-world updates is the baseline the dark-world run
			// must exceed.
			float lightSpeed = character.currentSpeed;
			assertTrue(lightSpeed > 0);
			assertTrue(character.position.x > 0.5f);
			// The camera is placed before the character moves in the same update.
			assertEquals(character.position.x + 2, game.renderer.cam.position.x, lightSpeed + 1e-5f);

			// With no key held the run brakes, and ten updates bring the speed to exactly 0.
			OnGL.holding();
			OnGL.updates(game, 10);
			assertEquals(0, character.currentSpeed, 0);

			// SPACE swaps to the dark world, where 40 updates running left must build a greater
			// speed.
			game.keyDown(Keys.SPACE);
			float x = character.position.x;
			OnGL.holding(Keys.A);
			OnGL.updates(game, 40);
			assertTrue(-character.currentSpeed > lightSpeed);
			assertTrue(character.position.x < x - 0.5f);
		});
	}

	@Test
	public void runningAgainstTheSpeedBrakesAndLettingGoSnapsToRest() throws Exception
	{
		OnGL.run(() -> {
			Game game = OnGL.play(1);
			GameCharacter character = game.level.character;
			character.currentSpeed = 0.06f;
			// Holding A against a speed of 0.06 brakes it to 0.055, a step of 0.005 per update.
			OnGL.holding(Keys.A);
			game.update();
			assertEquals(0.055f, character.currentSpeed, 1e-6f);

			OnGL.holding();
			// Released, 0.012 drops by 0.005 to 0.007, and the next update gives 0, not 0.002.
			character.currentSpeed = 0.012f;
			game.update();
			assertEquals(0.007f, character.currentSpeed, 1e-6f);
			game.update();
			assertEquals(0, character.currentSpeed, 0);
		});
	}

	@Test
	public void jumpRisesHigherInTheLightWorldAndLandsOnTheBlocks() throws Exception
	{
		OnGL.run(() -> {
			Game game = OnGL.play(1);
			// The dark-world jump is measured after SPACE, from the same single press.
			float light = jumpHeight(game);
			assertEquals(0, game.level.character.position.y, 1e-4f);
			game.keyDown(Keys.SPACE);
			float dark = jumpHeight(game);
			assertEquals(0, game.level.character.position.y, 1e-4f);
			assertEquals(1.24f, light, 0.05f);
			assertEquals(0.69f, dark, 0.05f);
		});
	}

	/** Presses W once, and returns the highest point of the jump that follows. */
	static float jumpHeight(Game game)
	{
		// W is reported held for a single update only, then released, so one press starts the
		// jump.
		OnGL.holding(Keys.W);
		game.update();
		OnGL.holding();
		float highest = 0;
		for(int i = 0; i < 80; i++)
		{
			game.update();
			highest = Math.max(highest, game.level.character.position.y);
		}
		return highest;
	}

	@Test
	public void blockSidesAndBlocksOverheadStopTheCharacter() throws Exception
	{
		OnGL.run(() -> {
			Game game = OnGL.play(1);
			Level level = game.level;
			level.cubes.clear();
			// A floor from -1.5 to 1.5 with a block on each end; rand 1 adds no flower or bird.
			for(int i = -3; i <= 3; i++)
				level.cubes.add(new Cube_Solid(i * 0.5f, 0, 1, level));
			level.cubes.insert(0, new Cube_Solid(-1.5f, 0.5f, 1, level));
			level.cubes.add(new Cube_Solid(1.5f, 0.5f, 1, level));
			level.cubes.add(new Cube_Solid(0, 1.75f, 1, level));
			GameCharacter character = level.character;

			OnGL.holding(Keys.D);
			// 1.25 less 0.25 puts the stop at 1.0; the 0.011 tolerance allows the last step to end
			// just short of it.
			OnGL.updates(game, 100);
			// The right block's face is at 1.25, and the character is 0.25 wide on each side.
			assertEquals(0.99f, character.position.x, 0.011f);

			OnGL.holding(Keys.A);
			OnGL.updates(game, 150);
			assertEquals(-0.99f, character.position.x, 0.011f);

			// The block overhead has its lower face at 1.5; the head is 1 above the feet.
			character.position.x = 0;
			// Twenty idle updates let it settle; with the feet at 0, 1.5 less 1 leaves exactly 0.5
			// of rise.
			OnGL.holding();
			OnGL.updates(game, 20);
			assertEquals(0.5f, jumpHeight(game), 1e-4f);
		});
	}

	@Test
	public void spaceSwapsTheWorldsUnlessStuckGreyingFlashingAndMovingThePitch() throws Exception
	{
		OnGL.run(() -> {
			Game game = OnGL.play(1);
			LudumDareApril14 main = game.main;
			for(int i = 0; i < 10; i++)
				main.render();
			assertEquals(1f, main.currentPitch, 0);
			assertEquals(1f, game.renderer.greyScale, 0.07f);

			game.level.character.stuck = true;
			game.keyDown(Keys.SPACE);
			assertTrue(game.lightWorld);
			game.level.character.stuck = false;

			game.keyDown(Keys.SPACE);
			assertFalse(game.lightWorld);
			main.render();
			main.render();
			assertTrue(game.renderer.switchFlash > 0);
			// After twenty more frames the grey has gone to 0 or below, the flash has ended and
			// the pitch has moved to 0.75.
			for(int i = 0; i < 20; i++)
				main.render();
			assertTrue(game.renderer.greyScale <= 0);
			assertEquals(0, game.renderer.switchFlash, 0);
			assertEquals(0.75f, main.currentPitch, 0);
		});
	}

	@Test
	public void rRebuildsTheLevelAndItsScenery() throws Exception
	{
		OnGL.run(() -> {
			Game game = OnGL.play(1);
			GameCharacter character = game.level.character;
			EnvironmentManager scenery = game.envManager;
			int blocks = game.level.cubes.size;
			// Stepping on a green block makes it crumble and fall away.
			character.position.set(4.2f, 0, 0);
			game.update();
			character.position.set(0, 0, 0);
			OnGL.updates(game, 150);
			assertTrue(game.level.cubes.size < blocks);

			// R gives a new character back at x 0, the full block count and new scenery, on the
			// same level.
			game.keyDown(Keys.R);
			assertNotSame(character, game.level.character);
			assertEquals(0, game.level.character.position.x, 0);
			assertEquals(blocks, game.level.cubes.size);
			assertNotSame(scenery, game.envManager);
			assertEquals(1, game.level.level);
		});
	}

	@Test
	public void fallingBelowTheWorldRebuildsTheLevel() throws Exception
	{
		OnGL.run(() -> {
			Game game = OnGL.play(1);
			GameCharacter character = game.level.character;
			OnGL.holding(Keys.D);
			float lowest = 0;
			// The loop stops once the level replaces its character, or after 400 updates.
			for(int i = 0; i < 400 && game.level.character == character; i++)
			{
				game.update();
				lowest = Math.min(lowest, character.position.y);
			}
			assertTrue(lowest < -4);
			assertNotSame(character, game.level.character);
			assertEquals(0, game.level.character.position.x, 0);
			assertEquals(1, game.level.level);
		});
	}

	@Test
	public void eachEggLeadsToTheNextLayoutInPlayOrderAndTheTwelfthToTheEnd() throws Exception
	{
		// The egg of each layout in play order: Eight, One, Zero, Three, Nine, Four, Five, Seven,
		// Eleven, Two, Six and Stair.
		float[][] eggs = { { 18f, 1.5f }, { 19.8f, 1.5f }, { 12f, .5f }, { 3.6f, 2f }, { 26.4f, 1.5f },
				{ 25.8f, .5f }, { 1.8f, 5f }, { 18f, .5f }, { 8.4f, .5f }, { 34.2f, .5f }, { .6f, 8f },
				{ 20f, 3f } };
		OnGL.run(() -> {
			Game game = OnGL.play(1);
			for(int level = 1; level <= 12; level++)
			{
				assertEquals(level, game.level.level);
				assertEquals(eggs[level - 1][0], game.level.egg.position.x, 1e-4f);
				assertEquals(eggs[level - 1][1], game.level.egg.position.y, 1e-4f);
				assertEquals(LudumDareApril14.STATE_GAME, game.main.activeState);
				// Standing on the egg for one update moves on to the next layout.
				game.level.character.position.set(game.level.egg.position);
				game.update();
			}
			// Past the twelfth egg the game leaves for the end screen, whose picture fills the
			// window centre once two frames are drawn.
			assertEquals(LudumDareApril14.STATE_ENDSCREEN, game.main.activeState);
			game.main.render();
			game.main.render();
			assertEquals(0xffc000, OnGL.pixel(400, 300));
		});
	}

	@Test
	public void theOffOrderLayoutTwelveBuilds() throws Exception
	{
		OnGL.run(() -> {
			Level level = OnGL.play(1).level;
			// Layout Twelve is not in the play order, so it is loaded by hand into a level emptied
			// of blocks and reapers.
			level.cubes.clear();
			level.reapers.clear();
			level.loadLevelTwelve();
			assertEquals(50, level.cubes.size);
			assertEquals(1, level.reapers.size);
			assertEquals(7.2f, level.egg.position.x, 1e-4f);
		});
	}
}
