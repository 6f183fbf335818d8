/*
 * A clipped group that shows one TTFLabel as a text field. A tap posts an Android Message,
 * carrying the current text and this field, to the application's handler. New text comes back
 * through update, which only stores it. The next act then applies it through setText, and setText
 * right-aligns long text so its end stays visible.
 */
package com.galdalia.magicgirl.extensions;

import android.os.Bundle;
import android.os.Message;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Align;
import com.galdalia.ui.ClipGroup;
import com.galdalia.ui.TTFLabel;

public class TextField extends ClipGroup {

	/**
	 * This holds the real input, kept apart from the label, which may show hint text instead.
	 * getText never returns the hint.
	 */
	private String text = "";
	private TTFLabel label;
	boolean isUpdate;
	String newText;
	public TextField(int fontSize,Color fontColor ) {
		// The width starts at 50 and the height is the font size plus 10, so callers usually
		// resize the field.
		setSize(50, fontSize+10);
		label = new TTFLabel(" ", new TTFLabel.TTFLabelStyle(fontSize, fontColor));
		addActor(label);
		
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning true claims the touch, so this listener receives the matching touchUp.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
				Message msg = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putString("text", text);
				// The receiver identifies the request by what = 0, finds the field in obj, and
				// finds the current text under the "text" key.
				msg.what = 0;
				msg.obj = TextField.this;
				msg.setData(bundle);
				((AndroidApplication) Gdx.app).handler.sendMessage(msg);
			}
		});
	}
	
	public void setHintText(String hintText){
		label.setText(hintText);
		updatePostion();
	}

	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		// The early return also applies when a hint is showing. Setting text equal to the current
		// text leaves the hint on screen.
		if(this.text.equals(text)){
			return;
		}
		this.text = text;
		label.setText(text);
		updatePostion();
	}
	public void update(boolean isUpdate,String newText){
		this.isUpdate = isUpdate;
		this.newText = newText;
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		if(isUpdate){
			// The flag is cleared before applying the text, so each update call is applied once.
			isUpdate = false;
			setText(newText);
		}
	}
	
	private void updatePostion(){
		// When the text is wider than the field, it is right-aligned so its end stays visible.
		// Otherwise it starts at the field's left edge.
		if(label.getWidth() > getWidth()){
			label.setPosition(getWidth(), label.getY(),Align.bottomRight);
		}else{
			label.setX(0);
		}
	}
}
