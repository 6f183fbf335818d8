package com.galdalia.magicgirl.entry;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.galdalia.magicgirl.extensions.TextField;

/**
 * The launcher: starts the game and opens the Android text box that TextField asks for.
 */
public class MainActivity extends AndroidApplication {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.add(this);
		initialize(new GameMain(), new AndroidApplicationConfiguration());
		// TextField sends what 0 with itself as obj and its text under "text"; other messages
		// keep the stock handling.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0 && msg.obj instanceof TextField) {
					showTextBox((TextField) msg.obj, msg.getData().getString("text"));
				}
			}
		};
	}

	private void showTextBox(final TextField field, String text) {
		final EditText edit = new EditText(this);
		edit.setSingleLine();
		edit.setText(text);
		edit.setSelection(edit.getText().length());
		new AlertDialog.Builder(this).setView(edit)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						field.update(true, edit.getText().toString());
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.remove(this);
		super.onDestroy();
	}
}
