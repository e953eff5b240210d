package com.synetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ScreenUtils;

public class BlocksTest
{
	/** The billboard of this kind standing on the block at x, if any. */
	static Entity2D on(Level level, Class<?> kind, float x)
	{
		for(Entity2D b : level.billboards)
			if(kind.isInstance(b) && Math.abs(b.position.x - x) < 1e-4f)
				return b;
		return null;
	}

	@Test
	public void greenBlocksCrumbleUnderfootWithTheirFlowersAndBlueOnesStay() throws Exception
	{
		OnGL.run(() -> {
			Game game = OnGL.play(1);
			Level level = game.level;
			GameCharacter character = level.character;
			// loadLevelEight: blue blocks 0 to 4 (rand 0 to 4), then green ones from x 4.2 (rand 7, 8, ...).
			Cube_Solid blue = (Cube_Solid) level.cubes.get(0);
			Cube birdBlock = (Cube) level.cubes.get(5), flowerBlock = (Cube) level.cubes.get(6);
			assertNotNull(on(level, Flower.class, 0));
			assertNull(on(level, Bird.class, 0));
			for(int i = 1; i < 5; i++)
			{
				assertNull(on(level, Flower.class, i * .6f));
				assertNull(on(level, Bird.class, i * .6f));
			}
			assertNotNull(on(level, Bird.class, 4.2f));
			Flower flower = (Flower) on(level, Flower.class, 4.8f);
			assertNotNull(flower);

			// A step between the two green blocks starts both shaking.
			character.position.set(4.5f, 0, 0);
			game.update();
			assertTrue(birdBlock.shaking && flowerBlock.shaking);
			character.position.set(0, 0, 0);
			OnGL.updates(game, 150);

			assertSame(character, level.character);
			assertFalse(level.cubes.contains(birdBlock, true));
			assertFalse(level.cubes.contains(flowerBlock, true));
			assertTrue(flower.dead);
			assertTrue(flower.position.y < 0);
			assertTrue(level.cubes.contains(blue, true));
			assertEquals(0, blue.position.y, 0);
			assertEquals(0, character.position.y, 1e-4f);
		});
	}

	@Test
	public void aTrapSticksInTheLightWorldOpensItsBushAndFallsButNotInTheDark() throws Exception
	{
		OnGL.run(() -> {
			// loadLevelZero: traps at x 5.4, 6 and 6.6.
			Game game = OnGL.play(3);
			Cube_Trap trap = (Cube_Trap) game.level.cubes.get(6);
			GameCharacter character = game.level.character;
			character.position.set(6f, 0, 0);
			OnGL.holding(Keys.D);
			game.update();
			assertTrue(character.stuck);
			assertTrue(trap.stickerBush.activated);
			float x = character.position.x;
			OnGL.updates(game, 20);
			assertEquals(x, character.position.x, 0);
			assertEquals(6f, trap.stickerBush.textureId, 0);
			OnGL.updates(game, 31);
			assertTrue(trap.dead);

			game.level.reset();
			game.keyDown(Keys.SPACE);
			character = game.level.character;
			character.position.set(6f, 0, 0);
			game.update();
			assertFalse(character.stuck);
			character.stuck = true;
			game.update();
			assertFalse(character.stuck);
		});
	}

	@Test
	public void aTrapSticksOnlyWhenTwoOfTheThreeInnerProbesAreOverIt() throws Exception
	{
		OnGL.run(() -> {
			Game game = OnGL.play(3);
			GameCharacter character = game.level.character;
			// The last trap spans x 6.35 to 6.85; the inner probes are 0.15 apart.
			character.position.set(6.95f, 0, 0);
			game.update();
			assertEquals(0, character.position.y, 1e-4f);
			assertFalse(character.stuck);
			character.position.set(6.8f, 0, 0);
			game.update();
			assertTrue(character.stuck);
		});
	}

	/** The pixels of a frame of the game state drawn as it stands, with no update. */
	static byte[] frame(Game game)
	{
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		game.render();
		return ScreenUtils.getFrameBufferPixels(0, 0, 800, 600, false);
	}

	@Test
	public void inTheDarkWorldOrangeBlocksBurstIntoDebrisThatIsDrawnFallsAndGoes() throws Exception
	{
		OnGL.run(() -> {
			// loadLevelOne: green blocks up to x 6.6, then orange stacks on a blue floor from 7.2.
			Game game = OnGL.play(2);
			Level level = game.level;
			GameCharacter character = level.character;
			// The parts of a block at rest span it evenly, in x as in y and z.
			new Cube_Destructable(1, 0).explode(game, 0);
			float sumX = 0;
			for(Entity3D part : level.debris)
				sumX += part.position.x;
			assertEquals(27, sumX, 1e-4f);
			level.debris.clear();
			int blocks = level.cubes.size;
			character.position.set(6.65f, 0, 0);
			OnGL.holding(Keys.D);
			OnGL.updates(game, 15);
			assertEquals(6.69f, character.position.x, 0.011f);
			assertEquals(0, level.debris.size);

			game.keyDown(Keys.SPACE);
			OnGL.updates(game, 5);
			assertTrue(level.debris.size > 0);
			assertEquals(0, level.debris.size % 27);
			assertEquals(blocks - level.debris.size / 27, level.cubes.size);
			// The debris shows: once the swap's grey and flash settle, the frame differs with it
			// and without it.
			for(int i = 0; i < 20; i++)
				frame(game);
			byte[] withDebris = frame(game);
			Array<Entity3D> debris = level.debris;
			level.debris = new Array<Entity3D>();
			assertFalse(Arrays.equals(withDebris, frame(game)));
			level.debris = debris;

			OnGL.updates(game, 30);
			assertTrue(character.position.x > 7.2f);
			assertEquals(0, character.position.y, 1e-4f);

			OnGL.holding();
			OnGL.updates(game, 200);
			assertEquals(0, level.debris.size);
		});
	}

	@Test
	public void debrisPastTheFirstBatchOf600IsDrawnAndOneMeshHolds700Pieces() throws Exception
	{
		OnGL.run(() -> {
			Game game = OnGL.play(2);
			Level level = game.level;
			// 700 parts far below the view, then one in view, which falls in the second batch.
			for(int i = 0; i < 700; i++)
				level.debris.add(new Cube_Destructable_Part(0, -100, 0, 0, -100, 0, 0));
			for(int i = 0; i < 20; i++)
				frame(game);
			byte[] unseen = frame(game);
			Vector3 at = level.character.position;
			level.debris.add(new Cube_Destructable_Part(at.x + 1, at.y + .5f, 0, at.x + 1, at.y + .5f, 0, 0));
			assertFalse(Arrays.equals(unseen, frame(game)));

			// The mesh has room for 800 pieces; the batch's arrays may have grown past that.
			Batcher.batchObjects(level.debris, 0, 700);
			assertEquals(700 * 36, Batcher.mesh.getNumIndices());
		});
	}
}
