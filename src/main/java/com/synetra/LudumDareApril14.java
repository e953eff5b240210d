/*
 * Application entry that keeps one State per screen id in a map, passes each frame's update and
 * render to the active one, and owns a looping background sound. The game nudges that sound's
 * pitch between 0.75 and 1. create() must run first, because it fills the map and loads the sound
 * before entering the main menu.
 */
package com.synetra;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.ObjectMap;

public class LudumDareApril14 extends ApplicationAdapter 
{	
	public static final int STATE_MAINMENU 		= 1;
	public static final int STATE_GAME			= 2;
	public static final int STATE_ENDSCREEN		= 3;
	public static final int STATE_INSTRUCTIONS	= 4;
	
	public ObjectMap<Integer, State> stateList;
	public int activeState;
    Sound sound;
    long soundId;
    float currentPitch = 0.75f;
    boolean soundPlaying;
	@Override
	public void create () 
	{
		MyVertexAttributes.initiate();
		
		stateList = new ObjectMap<Integer, State>();		
		stateList.put(STATE_MAINMENU, 		new MainMenu(this));
		stateList.put(STATE_GAME, 			new Game(this));
		stateList.put(STATE_ENDSCREEN, 		new EndScreen(this));
		stateList.put(STATE_INSTRUCTIONS, 	new InstructionScreen(this));
		
	    sound = Gdx.audio.newSound(Gdx.files.internal("data/Audio/smewt.mp3"));
		
		enterState(STATE_MAINMENU);
	}
	
	/**
	 * The active id is switched before enter() is called, so a state's enter() runs while it is
	 * already active. The sound loop starts only on the first call, because soundPlaying is never
	 * reset.
	 */
	public void enterState(int newState)
	{
		activeState = newState;		
		stateList.get(activeState).enter();
		
		if(!soundPlaying)
		{
			soundId = sound.loop();
			sound.setPitch(soundId, currentPitch);
			soundPlaying = true;
		}		
	}
	
	/**
	 * Moves the pitch one 0.05 step toward 1 in the light world, or toward 0.75 otherwise, and
	 * clamps at both ends; starting from 0.75, five light-world calls reach 1.
	 */
	public void setPitch(Game g) 
	{
		if(!g.lightWorld)
		{
		    currentPitch -= 0.05f;
		    if(currentPitch < 0.75f) 
		    	currentPitch = 0.75f;   
		}
		else
		{
		    currentPitch += 0.05f;
		    if(currentPitch > 1f) 
		    	currentPitch = 1f; 
		}

	    sound.setPitch(soundId, currentPitch);
	}
	
	@Override
	public void render () 
	{
		Gdx.gl.glClearColor(1, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		
		// If update switches state, the render call below draws the new state in the same frame,
		// after its enter().
		stateList.get(activeState).update();
		stateList.get(activeState).render();
		
	}
}
