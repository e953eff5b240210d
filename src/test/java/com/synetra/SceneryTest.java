/*
 * Checks the scenery around the character: a reaper that turns and advances in the dark, a bird
 * that wakes and flies, falling leaves that respawn, animated egg and flower, drifting clouds, and
 * frames drawn in colour or grey. Tests step the game with update, or render through main and
 * sample pixels at world points projected by the renderer's camera.
 */
package com.synetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;

public class SceneryTest
{
	@Test
	public void reapersTurnToTheCharacterAndComeForwardToKillInTheDark() throws Exception
	{
		OnGL.run(() -> {
			// loadLevelSeven: a reaper at x 6, right of the character.
			Game game = OnGL.play(8);
			Reaper reaper = (Reaper) game.level.reapers.first();
			// Fifty light-world updates turn the reaper toward the character and leave it at z -3.
			OnGL.updates(game, 50);
			// Turned half round, its quad's right side points left.
			assertEquals(reaper.position.x - 1, new Vector3(1, 0, 0).mul(reaper.getModelMatrix()).x, 1e-4f);
			assertEquals(-3f, reaper.position.z, 0);

			// After SPACE, 31 updates bring it forward to z 0, where touching it rebuilds the
			// level with a new character and the light world.
			game.keyDown(Keys.SPACE);
			OnGL.updates(game, 31);
			assertEquals(0, reaper.position.z, 0);
			GameCharacter character = game.level.character;
			character.position.set(reaper.position.x, reaper.position.y, 0);
			game.update();
			assertNotSame(character, game.level.character);
			assertTrue(game.lightWorld);
		});
	}

	@Test
	public void birdsWakeAndFlyOffLeavesFallAndRespawnSpritesAnimateAndCloudsDrift() throws Exception
	{
		OnGL.run(() -> {
			Game game = OnGL.play(1);
			Level level = game.level;
			// On loadLevelEight the bird stands on the green block at 4.2 and the flower on the
			// block at 0.
			Bird bird = (Bird) BlocksTest.on(level, Bird.class, 4.2f);
			Flower flower = (Flower) BlocksTest.on(level, Flower.class, 0);
			Leaf leaf = null;
			for(Entity2D b : level.billboards)
				if(b instanceof Leaf)
					leaf = (Leaf) b;
			EnvironmentObject cloud = null, bush = null;
			for(EnvironmentObject eo : game.envManager.happyEnvObjects)
			{
				if(eo.speed < 0)
					cloud = eo;
				if(eo.type == EnvironmentObject.Type.Bush)
					bush = eo;
			}
			// Leaves start at random heights: this one is kept clear of the respawn line.
			leaf.position.y = 0;
			float birdY = bird.position.y, leafY = leaf.position.y, cloudX = cloud.position.x, bushX = bush.position.x;
			Texture egg = level.egg.getTexture(), flowerFrame = flower.getTexture();

			// Over ten updates the bird sleeps, the leaf falls 0.01 and the cloud drifts 0.015
			// left per update, the bush stays put, and the egg and flower change frame.
			OnGL.updates(game, 10);
			assertFalse(bird.awake);
			assertEquals(birdY, bird.position.y, 0);
			assertEquals(leafY - 0.1f, leaf.position.y, 1e-4f);
			assertEquals(cloudX - 0.15f, cloud.position.x, 1e-4f);
			assertEquals(bushX, bush.position.x, 0);
			assertNotSame(egg, level.egg.getTexture());
			assertNotSame(flowerFrame, flower.getTexture());

			// Within 2 units of the character the bird wakes and flies off away from it.
			level.character.position.set(2.5f, 0, 0);
			// At x 2.5 the character is 1.7 from the bird.
			OnGL.updates(game, 100);
			assertTrue(bird.awake);
			assertTrue(bird.position.x > 5.2f);
			assertTrue(bird.position.y > birdY + 1);

			// One more 0.01 step takes the leaf to -6.005, and it is put back 9 above the
			// character, within 48 in x.
			leaf.position.y = -5.995f;
			game.update();
			assertEquals(level.character.position.y + 9, leaf.position.y, 1e-4f);
			assertTrue(Math.abs(leaf.position.x - level.character.position.x) <= 48);
			assertTrue(level.billboards.contains(leaf, true));
		});
	}

	@Test
	public void everyFrameDrawsTheSceneThroughTheShadersInColourOrGrey() throws Exception
	{
		OnGL.run(() -> {
			Game game = OnGL.play(1);
			LudumDareApril14 main = game.main;
			// Leaves fall at random places: without them no sprite can stand in front of a sample.
			game.level.billboards.clear();
			for(int i = 0; i < 20; i++)
				main.render();
			// A point on the front face of the block at x 1.2 and one 0.7 up the character are
			// projected to window pixels.
			Vector3 block = game.renderer.cam.project(new Vector3(1.2f, 0, 0.25f));
			Vector3 character = game.renderer.cam.project(new Vector3(0, 0.7f, 0));
			int blue = OnGL.pixel((int) block.x, (int) block.y);
			int magenta = OnGL.pixel((int) character.x, (int) character.y);
			int sky = OnGL.pixel(400, 590);
			assertTrue(blue(blue) > red(blue) + 100 && blue(blue) > green(blue) + 100);
			assertTrue(red(magenta) > green(magenta) + 100 && blue(magenta) > green(magenta) + 100);
			assertTrue(blue(sky) > red(sky) + 30);

			game.keyDown(Keys.SPACE);
			for(int i = 0; i < 20; i++)
				main.render();
			// In the dark world the block and sky samples come out with all three channels equal.
			for(int grey : new int[] { OnGL.pixel((int) block.x, (int) block.y), OnGL.pixel(400, 590) })
			{
				assertEquals(red(grey), green(grey));
				assertEquals(green(grey), blue(grey));
			}
		});
	}

	static int red(int rgb)
	{
		return rgb >> 16 & 0xff;
	}

	static int green(int rgb)
	{
		return rgb >> 8 & 0xff;
	}

	static int blue(int rgb)
	{
		return rgb & 0xff;
	}
}
