package com.galdalia.magicgirl.utils.debug;

import android.app.Activity;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;

public class ToastUtil
{
	/** Shows msg in a short Android Toast, on the UI thread of the Activity that runs the game. */
	public static void show(final String msg) {
		final Activity activity = (Activity) Gdx.app;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
