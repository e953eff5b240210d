package com.synetra;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;

/**
 * One full-window instructions picture, drawn as the end screen draws its own. A click goes back to
 * the main menu.
 */
public class InstructionScreen extends EndScreen
{
	public InstructionScreen(LudumDareApril14 main)
	{
		super(main, "instructions.png");
	}
	
	@Override
	public void enter()
	{
		Gdx.input.setInputProcessor(new InputAdapter()
		{
			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button)
			{
				main.enterState(LudumDareApril14.STATE_MAINMENU);
				return true;
			}
		});
	}
}
