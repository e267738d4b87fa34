/*
 * Application subclass that stores its running instance in a static field once base initialisation
 * finishes.
 */
package com.pelvinix.uninstall;

import com.syritec.common.app.MogoApplication;

public class RootUninstallApp extends MogoApplication {

	/**
	 * Application
	 */
	private static RootUninstallApp rootUninstallApp;

	/**
	 * 重写onCreate方法
	 */
	@Override
	public void onCreate() {

		super.onCreate();
		rootUninstallApp = this;
	}

}
