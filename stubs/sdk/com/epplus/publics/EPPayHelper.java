package com.epplus.publics;

import android.app.Activity;

/**
 * Stand-in for the EPPlus payment helper SDK, which can't be had here. The game only asks it to
 * let go of its activity before the game ends (exit()), so it holds that activity and nothing else.
 */
public class EPPayHelper {
	private static EPPayHelper instance;
	private Activity activity;

	private EPPayHelper(Activity activity) {
		this.activity = activity;
	}

	public static EPPayHelper getInstance(Activity activity) {
		if (instance == null || instance.activity != activity) {
			instance = new EPPayHelper(activity);
		}
		return instance;
	}

	/** Releases the helper; the caller then finishes the activities. */
	public void exit() {
		activity = null;
		instance = null;
	}
}
