/*
 * Screen contract: enter() on activation, then update() and render() every frame.
 */
package com.synetra;

public abstract class State 
{
	public abstract void enter();
	public abstract void update();
	public abstract void render();
}
