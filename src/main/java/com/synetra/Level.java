/*
 * Builds and runs one playable stage. reset creates a fresh character and fresh entity lists, then
 * picks a layout builder from the level number. Each builder fills cubes, reapers and leaf
 * billboards on a grid where a column is 0.6 units wide and rows are mostly 0.5 apart. Each update
 * call advances the egg, the character, the reapers, billboards, cubes and debris once, and
 * restarts the stage through reset when the character drops below -4. Entities flag themselves
 * with readyToRecycle and are removed in a second loop after their pass. Removed Cube instances
 * collect in deadCubes until the next reset.
 */
package com.synetra;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

/**
 * Holds the live world of the current stage. The public arrays are replaced, not emptied, on every
 * reset, so anyone holding an old array reference keeps the previous stage's entities.
 */
public class Level {
    /**
     * Provides the renderer and the lightWorld flag that reset writes, and the state switch used
     * at level 13.
     */
    Game g;
    /**
     * Stage blocks. update drops an entry once it has reported readyToRecycle at the start of a
     * pass.
     */
    public Array<Entity3D> cubes;
    /**
     * Scratch list shared by the cube and debris passes of update. It is empty between the two
     * passes.
     */
    public Array<Entity3D> cubesToRemove;
    /**
     * Removed Cube instances accumulate here across frames and are only dropped when reset makes a
     * new list.
     */
    public Array<Cube> deadCubes;
    /**
     * Starts empty on every reset. Nothing in this class adds to it, but update processes it like
     * cubes.
     */
    public Array<Entity3D> debris;
    /**
     * Leaf decorations. Layouts Four, Six, Eleven, Twelve and Zero add none, so those stages have
     * an empty list.
     */
    public Array<Entity2D> billboards;
    public Array<Entity2D> billboardsToRemove;
    /**
     * Updated every frame, but never removed here, even when flagged.
     */
    public Array<Entity2D> reapers;
    public GameCharacter character;
    public Egg egg;
    /**
     * Selects the layout in reset. reset itself never changes it, so a restart replays the same
     * stage.
     */
    public int level = 1;



    /**
     * Stores the game before calling reset, because reset reads g right away for the renderer and
     * lightWorld.
     */
    public Level(Game game) {
        this.g = game;
        reset();
    }

    /**
     * Rebuilds the stage for the current level value. The character and entity arrays are made
     * first, because the loaders add to cubes, billboards and reapers and read character.position
     * to place leaves. The removal and dead lists are replaced after the loader, which discards
     * anything pending from the previous attempt.
     */
    public void reset(){
        // Runs on every restart, including the fall restart in update, so each one sets the
        // renderer flash to 0.5 and returns the world to its light state.
        g.renderer.switchFlash = 0.5f;
        character = new GameCharacter();
        cubes = new Array<Entity3D>();
        debris = new Array<Entity3D>();
        billboards = new Array<Entity2D>();
        reapers = new Array<Entity2D>();
        g.lightWorld = true;

        // Play order and method names differ: 1 loads Eight, 2 One, 3 Zero, 4 Three, 5 Nine, 6
        // Four, 7 Five, 8 Seven, 9 Eleven, 10 Two, 11 Six and 12 Stair. At 13 no layout is loaded
        // and the end screen is entered instead. With 13 or any unmatched value, egg keeps whatever
        // it held before, which is null on the very first reset.
        if (level == 2)
            loadLevelOne();
        else if(level == 10)
            loadLevelTwo();
        else if(level == 4)
            loadLevelThree();
        else if(level == 6)
            loadLevelFour();
        else if(level == 7)
            loadLevelFive();
        else if(level == 11)
            loadLevelSix();
        else if(level == 8)
            loadLevelSeven();
        else if(level == 1)
            loadLevelEight();
        else if(level == 5)
            loadLevelNine();
        else if(level == 3)
            loadLevelZero();
        else if(level == 9)
            loadLevelEleven();
        else if(level == 12)
            loadLevelStair();
        else if(level == 13)
            g.main.enterState(LudumDareApril14.STATE_ENDSCREEN);
        cubesToRemove = new Array<Entity3D>();
        deadCubes = new Array<Cube>();
        billboardsToRemove = new Array<Entity2D>();
    }

    /**
     * Played as level 2. The floor is solid at columns 0-5 and plain at 6-11. Three-high
     * destructible stacks at columns 12-14 rest on solid floor 12-18, followed by a gap at 19-20.
     * A raised plain row runs at height 1.25 over 21-26, then the same stack pattern sits 1.25
     * higher at 27-29 over solid 27-33. The egg rests on that last row at column 33.
     */
    public void loadLevelOne(){
        egg = new Egg(33f * .6f, 1.5f);
        for(int i = 0; i < 6; i ++)
            cubes.add(new Cube_Solid(i * .6f, 0f, i, this));
        for(int i = 6; i < 12; i ++){
            cubes.add(new Cube(i * .6f, 0f, i, this));
        }
        for(int i = 12; i < 15; i ++){
            cubes.add(new Cube_Destructable(i * .6f, .5f));
            cubes.add(new Cube_Destructable(i * .6f, 1f));
            cubes.add(new Cube_Destructable(i * .6f, 1.5f));
        }
        for(int i = 12; i < 19; i ++) {
            cubes.add(new Cube_Solid(i * .6f, 0f, i, this));
        }
        for(int i = 21; i < 27; i ++){
            cubes.add(new Cube(i * .6f, 1.25f, i, this));
        }
        for(int i = 27; i < 30; i ++){
            cubes.add(new Cube_Destructable(i * .6f, 1.75f));
            cubes.add(new Cube_Destructable(i * .6f, 2.25f));
            cubes.add(new Cube_Destructable(i * .6f, 2.75f));
        }
        for(int i = 27; i < 34; i ++) {
            cubes.add(new Cube_Solid(i * .6f, 1.25f, i, this));
        }
        // 160 leaves start 60 columns left of the new character: i = 0 gives an x offset of -36,
        // and i = 159 gives +59.4. Heights are random between -6 and 9.
        for(int i = 0; i < 160; i++){
            billboards.add(new Leaf(character.position.x + (i-60) * .6f, MathUtils.random(-6f, 9f)));
        }
    }

    /**
     * Builds a stepped cluster of solid columns 0.5 apart: column 3 rises 2 cubes, column 4 rises
     * 4, column 5 rises 6, column 6 rises 8 and column 7 rises 12. Extra cubes sit at column 3
     * heights 4-4.5 and column 6 height 5.5.
     */
    public void loadLevelTwelve(){
        egg = new Egg(12 * .6f, 0f);
        for(int i = 0; i < 6; i ++)
            cubes.add(new Cube_Solid(i * .6f, 0f, i, this));
        for(int i = 0; i < 8; i ++)
            cubes.add(new Cube_Solid(6 * .6f, i * .5f, i, this));
        for(int i = 0; i < 12; i ++)
            cubes.add(new Cube_Solid(7 * .6f, i * .5f, 2, this));
        for(int i = 0; i < 6; i ++)
            cubes.add(new Cube_Solid(5 * .6f, i * .5f, i, this));
        for(int i = 0; i < 4; i ++)
            cubes.add(new Cube_Solid(4 * .6f, i * .5f, i, this));
        for(int i = 0; i < 2; i ++)
            cubes.add(new Cube_Solid(3 * .6f, i * .5f, i, this));
        for(int i = 8; i < 10; i ++)
            cubes.add(new Cube_Solid(3 * .6f, i * .5f, i, this));
        for(int i = 11; i < 12; i ++)
            cubes.add(new Cube_Solid(6 * .6f, i * .5f, i, this));
        // A trap with a reaper at the same spot sits on a solid cube at column 12.
        cubes.add(new Cube_Trap(12 * .6f, 3f, 2, this));
        cubes.add(new Cube_Solid(12 * .6f, 2.5f, 2, this));
        reapers.add(new Reaper(12 * .6f, 3f));
        // x uses 0.5 steps here, so i from 10 to 16 spans x 5.0 to 8.0 at height 5.5.
        for(int i = 10; i < 17; i ++)
            cubes.add(new Cube(i * .5f, 5.5f, 1, this));
    }

    /**
     * Played as level 9. A solid pillar at column 13 has cubes at heights 0, 0.75, 1.25 and 1.75.
     * The egg stands just right of it at column 14, and a reaper is placed at column 15.
     */
    public void loadLevelEleven(){
        egg = new Egg(14f * .6f, .5f);
        for(int i = 0; i < 6; i ++)
            cubes.add(new Cube(i * .6f, 0f, i, this));
        cubes.add(new Cube(8 * .6f, 0f, 4, this));
        // The height is 1.25 * 0.6 = 0.75, not 1.25.
        cubes.add(new Cube(10 * .6f, 1.25f * .6f, 1, this));
        cubes.add(new Cube(12 * .6f, 1.75f, 2, this));
        cubes.add(new Cube_Solid(13 * .6f, 1.75f, 2, this));
        cubes.add(new Cube_Solid(13 * .6f, 1.25f, 2, this));
        cubes.add(new Cube_Solid(13 * .6f, 0.75f, 2, this));
        cubes.add(new Cube_Solid(13 * .6f, 0f, 2, this));
        reapers.add(new Reaper(15 * .6f, 2f));
        // Trap x values are absolute and step by 0.6 from 8.55, so they fall between grid columns:
        // 8.55 lies between column 14 at 8.4 and column 15 at 9.0.
        cubes.add(new Cube_Trap(8.55f, 1.75f, 2, this));
        cubes.add(new Cube_Trap(9.15f, 1.75f, 5, this));
        cubes.add(new Cube_Trap(9.75f, 1.75f, 5, this));
        cubes.add(new Cube_Trap(10.35f, 1.75f, 5, this));
        cubes.add(new Cube_Trap(10.95f, 1.75f, 5, this));
        cubes.add(new Cube(16 * .6f, 0.25f, 3, this));
        cubes.add(new Cube(18 * .6f, 0f * .6f, 1, this));
    }



    /**
     * Played as level 10. The egg at column 57 (x 34.2) sits just before the six-high wall at 58 *
     * 0.6 + 0.2 = 35.0.
     */
    public void loadLevelTwo(){
        egg = new Egg(57f * .6f, .5f);

        for(int i = 0; i < 6; i ++)
            cubes.add(new Cube(i * .6f, 0f, i, this));
        for(int i = 10; i < 16; i ++){
            cubes.add(new Cube(i * .6f, 1f, i, this));
        }
        // Columns 20 and 21 each get a six-cube tower: plain at 0, destructible at 0.5 and 1, and
        // plain from 1.5 to 2.5.
        for(int i = 20; i < 22; i ++){
            cubes.add(new Cube_Destructable(i * .6f, .5f));
            cubes.add(new Cube_Destructable(i * .6f, 1f));
            cubes.add(new Cube(i * .6f, 0f, i, this));
            cubes.add(new Cube(i * .6f, 1.5f, i, this));

            cubes.add(new Cube(i * .6f, 2f, i, this));
            cubes.add(new Cube(i * .6f, 2.5f, i, this));

        }
        cubes.add(new Cube(22 * .6f, 0f, 22, this));

        // Eight traps at height 1 run from column 26 to 33, ending in a plain cube at column 34.
        for(int i = 26; i < 34; i ++)
            cubes.add(new Cube_Trap(i * .6f, 1f, i, this));
        cubes.add(new Cube(34 * .6f, 1f, 34, this));
        // Single cubes and walls at column * 0.6 + 0.2 sit off the i * 0.6 grid used by most
        // loops.
        cubes.add(new Cube(43 * .6f + .2f, 0f, 43, this));

        for(int i = 49; i < 54; i ++){
            cubes.add(new Cube(i * .6f + .2f, 0f, i, this));
        }

        for(int i = 54; i < 58; i ++){
            cubes.add(new Cube_Solid(i * .6f + .2f, 0f, i, this));
        }
        cubes.add(new Cube_Solid(58 * .6f + .2f, 0f, 58, this));
        cubes.add(new Cube_Solid(58 * .6f + .2f, .5f, 58, this));
        cubes.add(new Cube_Solid(58 * .6f + .2f, 1f, 58, this));
        cubes.add(new Cube_Solid(58 * .6f + .2f, 1.5f, 58, this));
        cubes.add(new Cube_Solid(58 * .6f + .2f, 2f, 58, this));
        cubes.add(new Cube_Solid(58 * .6f + .2f, 2.5f, 58, this));


        for(int i = 0; i < 160; i++){
            billboards.add(new Leaf(character.position.x + (i-60) * .6f, MathUtils.random(-6f, 9f)));
        }
    }

    /**
     * Played as level 4. Columns 6-10 form a tunnel with a plain floor, two destructible cubes and
     * a solid roof at 1.5. The egg rests on that roof at column 6, height 2. Column 11 repeats the
     * floor and destructibles without the roof.
     */
    public void loadLevelThree(){
        egg = new Egg(6 * .6f, 2f);
        for(int i = 0; i < 6; i ++)
            cubes.add(new Cube_Solid(i * .6f, 0f, i, this));
        for(int i = 6; i < 11; i ++){
            cubes.add(new Cube(i * .6f, 0f, i, this));
            cubes.add(new Cube_Destructable(i * .6f, .5f));
            cubes.add(new Cube_Destructable(i * .6f, 1f));
            cubes.add(new Cube_Solid(i * .6f, 1.5f, i, this));
        }
        cubes.add(new Cube(11 * .6f, 0f, 11, this));
        cubes.add(new Cube_Destructable(11 * .6f, .5f));
        cubes.add(new Cube_Destructable(11 * .6f, 1f));
        // The int argument need not match the column: here it is 21 at column 14, and it is 20 for
        // the lower two rows of columns 18-21.
        cubes.add(new Cube_Solid(14 * .6f, 2f, 21, this));

        cubes.add(new Cube_Solid(17 * .6f, 0f, 17, this));

        for(int i = 18; i < 22; i ++) {
            cubes.add(new Cube_Solid(i * .6f, 0f, 20, this));
            cubes.add(new Cube_Solid(i * .6f, .5f, 20, this));
            cubes.add(new Cube_Solid(i * .6f, 1f, i, this));
        }
        for(int i = 0; i < 160; i++){
            billboards.add(new Leaf(character.position.x + (i-60) * .6f, MathUtils.random(-6f, 9f)));
        }
    }

    /**
     * Played as level 6. Columns 0-5 have a solid floor and a ceiling at height 2. An upper route
     * at height 3 spans columns 10-26 with traps at 12-14. A lower trap row at height 1 covers
     * columns 27-34. Solid ground spans 40-44, and a six-high wall at x 27.2 stands just right of
     * the egg at x 25.8.
     */
    public void loadLevelFour(){
        egg = new Egg(43 * .6f, .5f);
        for(int i = 0; i < 6; i ++){
            cubes.add(new Cube_Solid(i * .6f, 0f, i, this));
            cubes.add(new Cube_Solid(i * .6f, 2f, i, this));
        }
        for(int i = 7; i < 9; i ++)
            cubes.add(new Cube_Destructable(i * .6f, 1.5f));
        for(int i = 9; i < 11; i ++)
            cubes.add(new Cube_Solid(i * .6f, 1f, i, this));
        for(int i = 10; i < 12; i ++)
            cubes.add(new Cube(i * .6f, 3f, i, this));
        for(int i = 12; i < 15; i ++)
            cubes.add(new Cube_Trap(i * .6f, 3f, i, this));
        for(int i = 15; i < 27; i ++)
            cubes.add(new Cube(i * .6f, 3f, i, this));
        for(int i = 27; i < 35; i ++)
            cubes.add(new Cube_Trap(i * .6f, 1f, i, this));
        for(int i = 40; i < 45; i ++)
            cubes.add(new Cube_Solid(i * .6f, 0f, i, this));

        cubes.add(new Cube_Solid(45 * .6f + .2f, 0f, 58, this));
        cubes.add(new Cube_Solid(45 * .6f + .2f, .5f, 58, this));
        cubes.add(new Cube_Solid(45 * .6f + .2f, 1f, 58, this));
        cubes.add(new Cube_Solid(45 * .6f + .2f, 1.5f, 58, this));
        cubes.add(new Cube_Solid(45 * .6f + .2f, 2f, 58, this));
        cubes.add(new Cube_Solid(45 * .6f + .2f, 2.5f, 58, this));
    }

    /**
     * Played as level 7. A solid pillar at column 3 up to 2.5 and a solid column at 6 from 1.5 to
     * 4.5 flank a shaft. A solid lid at 4.5 joins them across columns 3-6, and the egg sits on it
     * at column 3, height 5. Traps line the floor of columns 4-8.
     */
    public void loadLevelFive(){
        egg = new Egg(3 * .6f, 5f);
        // Column -1 puts this cube at x -0.6, left of the origin.
        cubes.add(new Cube(-1f * .6f, 1.75f, 3, this));
        for(int i = 0; i < 3; i ++)
            cubes.add(new Cube_Solid(i * .6f, 0f, i, this));
        cubes.add(new Cube_Solid(2f * .6f, .75f, 2, this));
        cubes.add(new Cube_Solid(3f * .6f, 2.5f, 6, this));
        cubes.add(new Cube_Solid(3f * .6f, 2f, 6, this));
        cubes.add(new Cube_Solid(3f * .6f, 1.5f, 6, this));
        cubes.add(new Cube_Solid(3f * .6f, 1f, 6, this));
        cubes.add(new Cube_Solid(3f * .6f, .5f, 6, this));

        cubes.add(new Cube_Solid(3f * .6f, 4.5f, 6, this));
        cubes.add(new Cube_Solid(4f * .6f, 4.5f, 6, this));
        cubes.add(new Cube_Solid(5f * .6f, 4.5f, 6, this));
        cubes.add(new Cube_Solid(6f * .6f, 4.5f, 6, this));

        cubes.add(new Cube_Solid(6f * .6f, 4f, 6, this));
        cubes.add(new Cube_Solid(6f * .6f, 3.5f, 6, this));
        cubes.add(new Cube_Solid(6f * .6f, 3f, 6, this));
        cubes.add(new Cube_Solid(6f * .6f, 2.5f, 6, this));
        cubes.add(new Cube_Solid(6f * .6f, 2f, 6, this));
        cubes.add(new Cube_Solid(6f * .6f, 1.5f, 6, this));
        cubes.add(new Cube_Solid(3f * .6f, 0f, 6, this));

        cubes.add(new Cube_Trap(4f * .6f, 0f, 6, this));
        cubes.add(new Cube_Trap(5f * .6f, 0f, 6, this));
        cubes.add(new Cube_Trap(6f * .6f, 0f, 6, this));
        cubes.add(new Cube_Trap(7f * .6f, 0f, 6, this));
        cubes.add(new Cube_Trap(8f * .6f, 0f, 6, this));

        cubes.add(new Cube(7f * .6f, 1.5f, 6, this));
        cubes.add(new Cube(7f * .6f, 3.5f, 6, this));

        cubes.add(new Cube(9f * .6f, 0f, 6, this));
        cubes.add(new Cube(10f * .6f, .5f, 6, this));

        for(int i = 11; i < 16; i ++)
            cubes.add(new Cube_Solid(i * .6f, 2.5f, i, this));

        for(int i = 0; i < 160; i++){
            billboards.add(new Leaf(character.position.x + (i-60) * .6f, MathUtils.random(-6f, 9f)));
        }
    }

    /**
     * Played as level 11. Three solid shelves at heights 0, 3 and 7.5 span columns 0-5. Single
     * plain cubes are scattered between columns 2 and 14. The egg is at column 1, height 8, above
     * the top shelf.
     */
    public void loadLevelSix(){
        egg = new Egg(1 * .6f, 8f);
        for(int i = 0; i < 6; i ++) {
            cubes.add(new Cube_Solid(i * .6f, 0f, i, this));
            cubes.add(new Cube_Solid(i * .6f, 3f, i, this));
            cubes.add(new Cube_Solid(i * .6f, 7.5f, i, this));
        }

        cubes.add(new Cube(8 * .6f, .5f, 6, this));
        cubes.add(new Cube(13 * .6f, .5f, 6, this));
        cubes.add(new Cube(10 * .6f, 2f, 6, this));
        cubes.add(new Cube(10 * .6f, 0f, 6, this));
        cubes.add(new Cube(14 * .6f, 1.5f, 6, this));
        cubes.add(new Cube(6 * .6f, 1.9f, 6, this));
        cubes.add(new Cube(4 * .6f, 4.5f, 6, this));
        cubes.add(new Cube(2 * .6f, 4f, 6, this));
        cubes.add(new Cube(13 * .6f, 5f, 6, this));
        cubes.add(new Cube(10 * .6f, 6.5f, 6, this));
        cubes.add(new Cube(10 * .6f, 4.5f, 6, this));
        cubes.add(new Cube(14 * .6f, 6f, 6, this));
    }
    /**
     * Played as level 8. Solid ground is broken by a trap run and gaps, and a six-high wall at x
     * 18.8 stands just right of the egg at x 18.0.
     */
    public void loadLevelSeven(){
        egg = new Egg(30 * .6f, .5f);
        for(int i = 0; i < 5; i ++){
            cubes.add(new Cube_Solid(i * .6f, 0f, i, this));
        }

        // Traps use a 0.65 step, so i = 5 lands at x 3.25 and i = 13 at 8.45, drifting off the 0.6
        // grid where column 13 would be 7.8.
        for(int i = 5; i < 14; i ++){
            cubes.add(new Cube_Trap(i * .65f, 0f, i, this));
        }
        // The reaper at x 6.0 sits inside the trap run.
        reapers.add(new Reaper(10 * .6f, .25f));
        for(int i = 15; i < 17; i ++){
            cubes.add(new Cube_Solid(i * .6f, 0f, i, this));
        }

        for(int i = 19; i < 20; i ++){
            cubes.add(new Cube_Solid(i * .6f, 0f, i, this));
        }

        for(int i = 24; i < 31; i ++){
            cubes.add(new Cube_Solid(i * .6f, 0f, i, this));
        }

        cubes.add(new Cube_Solid(31 * .6f + .2f, 0f, 58, this));
        cubes.add(new Cube_Solid(31 * .6f + .2f, .5f, 58, this));
        cubes.add(new Cube_Solid(31 * .6f + .2f, 1f, 58, this));
        cubes.add(new Cube_Solid(31 * .6f + .2f, 1.5f, 58, this));
        cubes.add(new Cube_Solid(31 * .6f + .2f, 2f, 58, this));
        cubes.add(new Cube_Solid(31 * .6f + .2f, 2.5f, 58, this));

        for(int i = 0; i < 160; i++){
            billboards.add(new Leaf(character.position.x + (i-60) * .6f, MathUtils.random(-6f, 9f)));
        }
    }

    /**
     * Played as level 12. Every column 0-11 has a solid base. From column 4, three destructible
     * cubes are stacked on it, and from column 6 three more, reaching height 3. A solid wall of
     * the same height stands at column 12.
     */
    public void loadLevelStair(){
        for(int i = 0; i < 12; i ++){
            cubes.add(new Cube_Solid(i * .6f, 0f, i, this));
            if(i >= 4) {
                cubes.add(new Cube_Destructable(i * .6f, .5f));
                cubes.add(new Cube_Destructable(i * .6f, 1f));
                cubes.add(new Cube_Destructable(i * .6f, 1.5f));
                if(i >= 6) {
                    cubes.add(new Cube_Destructable(i * .6f, 2f));
                    cubes.add(new Cube_Destructable(i * .6f, 2.5f));
                    cubes.add(new Cube_Destructable(i * .6f, 3f));
                }
            }
        }
        cubes.add(new Cube_Solid(12 * .6f, 0f, 12, this));
        cubes.add(new Cube_Solid(12 * .6f, .5f, 12, this));
        cubes.add(new Cube_Solid(12 * .6f, 1f, 12, this));
        cubes.add(new Cube_Solid(12 * .6f, 1.5f, 12, this));
        cubes.add(new Cube_Solid(12 * .6f, 2f, 12, this));
        cubes.add(new Cube_Solid(12 * .6f, 2.5f, 12, this));
        cubes.add(new Cube_Solid(12 * .6f, 3f, 12, this));

        for(int i = 16; i < 22; i ++){
            cubes.add(new Cube_Trap(i * .6f, 1.5f, i, this));
        }

        // The reaper at x 14.4 stands between the end of the trap row (x 12.6) and the start of
        // the solid row (x 15.6).
        reapers.add(new Reaper(24 * .6f, 2f));
        for(int i = 26; i < 32; i ++){
            cubes.add(new Cube_Solid(i * .6f, 1.5f, i, this));
        }

        // The egg x is an absolute 20, not a column times 0.6, which places it past the last solid
        // cube at x 18.6.
        egg = new Egg(20f, 3f);

        for(int i = 0; i < 160; i++){
            billboards.add(new Leaf(character.position.x + (i-60) * .6f, MathUtils.random(-6f, 9f)));
        }
    }
    /**
     * Played as level 1, the first stage. It has no traps, destructibles or reapers. Platforms
     * climb from the floor to 1.25 and 1.75, then drop back to a solid row at 1.25, where the egg
     * waits at column 30.
     */
    public void loadLevelEight(){
        egg = new Egg(30 * .6f, 1.5f);
        for(int i = 0; i < 5; i ++){
            cubes.add(new Cube_Solid(i * .6f, 0f, i, this));
        }
        for(int i = 7; i < 12; i ++){
            cubes.add(new Cube(i * .6f, 0f, i, this));
        }

        for(int i = 14; i < 18; i ++){
            cubes.add(new Cube(i * .6f, 1.25f, i, this));
        }

        for(int i = 20; i < 24; i ++){
            cubes.add(new Cube(i * .6f, 1.75f, i, this));
        }
        for(int i = 27; i < 31; i ++){
            cubes.add(new Cube_Solid(i * .6f, 1.25f, i, this));
        }

        for(int i = 0; i < 160; i++){
            billboards.add(new Leaf(character.position.x + (i-60) * .6f, MathUtils.random(-6f, 9f)));
        }
    }
    /**
     * Played as level 5. Solid ground alternates with trap rows: floor traps at 6-9 and raised
     * traps at 19-23 at height 1.25. A plain step at column 35 leads to a solid row 36-44 at 1.25,
     * topped by two layers of destructibles over 36-39. The egg is at column 44.
     */
    public void loadLevelNine(){
        for(int i = 0; i < 4; i ++){
            cubes.add(new Cube_Solid(i * .6f, 0f, i, this));
        }
        for(int i = 6; i < 10; i ++){
            cubes.add(new Cube_Trap(i * .6f, 0f, i, this));
        }
        for(int i = 13; i < 17; i ++){
            cubes.add(new Cube_Solid(i * .6f, 0f, i, this));
        }
        for(int i = 19; i < 24; i ++){
            cubes.add(new Cube_Trap(i * .6f, 1.25f, i, this));
        }
        for(int i = 27; i < 33; i ++){
            cubes.add(new Cube_Solid(i * .6f, 0f, i, this));
        }
        for(int i = 36; i < 40; i ++){
            cubes.add(new Cube_Destructable(i * .6f, 1.75f));
            cubes.add(new Cube_Destructable(i * .6f, 2.25f));
        }
        cubes.add(new Cube(35 * .6f, 1.25f, 35, this));
        for(int i = 36; i < 45; i ++){
            cubes.add(new Cube_Solid(i * .6f, 1.25f, i, this));
        }

        egg = new Egg(44 * .6f, 1.5f);

        for(int i = 0; i < 160; i++){
            billboards.add(new Leaf(character.position.x + (i-60) * .6f, MathUtils.random(-6f, 9f)));
        }
    }

    /**
     * Played as level 3. The floor is solid at 0-4, followed by three floor traps at columns 9-11,
     * each given 8 as its int argument. Solid floor returns at 16-20, with the egg on column 20,
     * and no leaves are added.
     */
    public void loadLevelZero(){
        egg = new Egg(20 * .6f, .5f);

        for(int i = 0; i < 5; i ++){
            cubes.add(new Cube_Solid(i * .6f, 0f, i, this));
        }
        cubes.add(new Cube_Trap(9 * .6f, 0f, 8, this));
        cubes.add(new Cube_Trap(10 * .6f, 0f, 8, this));
        cubes.add(new Cube_Trap(11 * .6f, 0f, 8, this));

        for(int i = 16; i < 21; i ++)
            cubes.add(new Cube_Solid(i * .6f, 0f, i, this));
    }

    /**
     * Advances one frame. The egg and character move first, so a fall below -4 restarts the stage
     * before anything else updates. The later loops then run on the freshly built arrays, not the
     * old ones.
     */
    public void update(Game game){
        egg.update(game);
        character.update(game);

        // The test is strict: y -3.9 keeps playing, while -4.1 restarts.
        if(character.position.y < -4f){
            reset();
        }

        for(Entity2D reaper : reapers){
            reaper.update(game);
        }

        // Flagged leaves are collected and removed after the loop, because removing from a libGDX
        // Array while iterating it shifts later elements under the iterator.
        for(Entity2D entityUpdate : billboards){
            entityUpdate.update(game);
            if(entityUpdate.readyToRecycle){
                billboardsToRemove.add(entityUpdate);
            }
        }

        for(Entity2D entityRemove : billboardsToRemove){
            // removeValue with true compares by identity, so only this exact object is removed.
            billboards.removeValue(entityRemove, true);
        }
        billboardsToRemove.clear();

        for(Entity3D updateObject : cubes){
            // readyToRecycle is read before update. A cube that flags itself during this update
            // stays one more frame, while one flagged earlier gets a final update and is removed
            // this frame.
            if(updateObject.readyToRecycle)
                cubesToRemove.add(updateObject);
            updateObject.update(game);
        }
        for(Entity3D entityUpdate : cubesToRemove){
            cubes.removeValue(entityUpdate, true);
            // Only Cube instances enter deadCubes. Other Entity3D types are simply dropped.
            if(entityUpdate instanceof Cube)
                deadCubes.add((Cube) entityUpdate);
        }
        cubesToRemove.clear();

        // Debris shares cubesToRemove with the cube pass, which is cleared in between.
        for(Entity3D updateObject : debris){
            if(updateObject.readyToRecycle)
                cubesToRemove.add(updateObject);
            updateObject.update(game);
        }
        for(Entity3D entityUpdate : cubesToRemove){
            debris.removeValue(entityUpdate, true);
            if(entityUpdate instanceof Cube)
                deadCubes.add((Cube) entityUpdate);
        }
        // Clearing after each pass means entries flagged in one frame are not carried into the next.
        cubesToRemove.clear();

    }
}
