/*
 * Opens an 800 by 600 desktop window through the LWJGL3 backend and hands it a new
 * LudumDareApril14 to run.
 */
package com.synetra.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.synetra.LudumDareApril14;

public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(800, 600);
		new Lwjgl3Application(new LudumDareApril14(), config);
	}
}
