/*
 * Fires hand-made touch events straight at buttons to check the tint while a button is pressed,
 * that a release outside the bounds never reaches touchUp, and polygon hit testing.
 */
package com.galdalia.ui.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ButtonTest {
	/**
	 * Listener calls in order; JUnit makes a new instance for each test, so the list starts empty.
	 */
	private final List<String> calls = new ArrayList<String>();

	private void touch(Button button, InputEvent.Type type, float x, float y) {
		InputEvent event = new InputEvent();
		event.setType(type);
		event.setStageX(x);
		event.setStageY(y);
		event.setTouchFocus(false);
		button.fire(event);
	}

	@Test
	public void pressTintsAndOnlyAReleaseInsideReachesTouchUp() {
		Actor bg = new Actor();
		bg.setSize(100, 50);
		Button button = new ColorChangeBtn(bg);
		button.addListener(new Button.InputListenerEx() {
			@Override
			public boolean touchDown(Actor actor) {
				calls.add("down");
				return true;
			}

			@Override
			public void touchUp(Actor actor) {
				assertSame(button, actor);
				calls.add("up");
			}
		});
		touch(button, InputEvent.Type.touchDown, 10, 10);
		button.act(1);
		assertEquals(Color.LIGHT_GRAY, bg.getColor());
		touch(button, InputEvent.Type.touchUp, 10, 10);
		button.act(1);
		assertEquals(Color.WHITE, bg.getColor());
		touch(button, InputEvent.Type.touchDown, 10, 10);
		// x 150 lies past the 100-wide background, so the listener gets no up, yet the tint still
		// goes back to white.
		touch(button, InputEvent.Type.touchUp, 150, 10);
		button.act(1);
		assertEquals(Color.WHITE, bg.getColor());
		assertEquals("[down, up, down]", calls.toString());
	}

	@Test
	public void isHitOnlyInsideItsPolygon() {
		Actor bg = new Actor();
		bg.setSize(100, 100);
		Button button = new NormalBtn(bg, new float[] { 0, 0, 100, 0, 0, 100 });
		assertSame(button, button.hit(20, 20, true));
		// The triangle (0,0),(100,0),(0,100) holds points whose x+y is at most 100. At 20,20 the
		// sum is 40, so it hits; at 80,80 it is 160, so it misses. The plain rectangle of the same
		// size still takes 80,80.
		assertNull(button.hit(80, 80, true));
		Button square = new NormalBtn(bg);
		assertSame(square, square.hit(80, 80, true));
	}
}
