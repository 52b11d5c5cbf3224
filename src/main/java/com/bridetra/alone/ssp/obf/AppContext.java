/*
 * Process-wide holder of the Application, reached through one eager instance; the application
 * field stays null until something assigns it.
 */
package com.bridetra.alone.ssp.obf;

import android.app.Application;

public class AppContext {

	private static final AppContext instance = new AppContext();
	public Application application;

	public static AppContext getInstance() {
		return instance;
	}
}
