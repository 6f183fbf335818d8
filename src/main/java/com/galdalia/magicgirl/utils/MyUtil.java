/*
 * Two small helpers: concatenation through one shared StringBuilder, and a check for an actor that
 * lies fully off the screen.
 */
package com.galdalia.magicgirl.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.magicgirl.screen.FatherScreen;

public class MyUtil {
	
	private final static StringBuilder builder = new StringBuilder();
	
	public static String concat(Object ... strings){
		// The builder is reused and cleared on each call, so two threads must not call concat at
		// the same time.
		builder.delete(0, builder.length());
		for(int i=0;i<strings.length;i++){
			builder.append(strings[i]);
		}
		return builder.toString();
	}

	public static boolean isOut(Actor actor){
		return actor.getX()>FatherScreen.SCREEN_WIDTH||actor.getY()>FatherScreen.SCREEN_HEIGHT
				||actor.getY()<-actor.getHeight()||actor.getX()<-actor.getWidth();
	}

}
