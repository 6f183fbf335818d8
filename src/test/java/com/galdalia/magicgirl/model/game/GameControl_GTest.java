package com.galdalia.magicgirl.model.game;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.magicgirl.model.game.sprite.Sprite_G;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

/**
 * The two collision tests of the battle: polygon against polygon (each frame) and the hero's drag
 * segment against a polygon (fast drags). Both pass the bounding-box test here, so the polygon
 * test decides.
 */
public class GameControl_GTest {

	/** A 10x10 sprite at (x, y) whose hit polygon has the given local vertices. */
	private static Sprite_G sprite(float x, float y, final float... vertices) {
		Sprite_G sprite = new Sprite_G(null) {
			{
				polygon = new Polygon(vertices);
			}

			@Override
			public boolean isInit() {
				return true;
			}
		};
		sprite.setBounds(x, y, 10, 10);
		sprite.getPolygon().setPosition(x, y);
		return sprite;
	}

	private static Object check(String name, Class<?>[] types, Object... args) throws Exception {
		Class<?> unsafe = Class.forName("sun.misc.Unsafe");
		Field field = unsafe.getDeclaredField("theUnsafe");
		field.setAccessible(true);
		// The checks read only their arguments, so the control is made without its Game_Screen.
		Object control = unsafe.getMethod("allocateInstance", Class.class).invoke(field.get(null), GameControl_G.class);
		Method method = GameControl_G.class.getDeclaredMethod(name, types);
		method.setAccessible(true);
		return method.invoke(control, args);
	}

	private static Object overlap(Actor src, Actor dst) throws Exception {
		return check("collisionCheck", new Class<?>[] { Actor.class, Actor.class }, src, dst);
	}

	private static Object segment(Actor actor, float x1, float y1, float x2, float y2) throws Exception {
		return check("collisionCheck", new Class<?>[] { Actor.class, Vector2.class, Vector2.class }, actor, new Vector2(x1, y1),
				new Vector2(x2, y2));
	}

	@Test
	public void polygonsCollideOnlyWhenTheyOverlap() throws Exception {
		Sprite_G lowerLeft = sprite(100, 100, 0, 0, 10, 0, 0, 10);
		assertEquals(GameControl_G.CheckResult.collision, overlap(lowerLeft, sprite(103, 103, 0, 0, 10, 0, 10, 10, 0, 10)));
		// Same box, but this triangle lies beyond the other's hypotenuse.
		assertEquals(GameControl_G.CheckResult.notCollision, overlap(lowerLeft, sprite(100, 100, 10, 10, 10, 4, 4, 10)));
	}

	@Test
	public void dragSegmentHitsOnlyWhenItCrossesThePolygon() throws Exception {
		Sprite_G triangle = sprite(100, 100, 0, 0, 10, 0, 0, 10);
		assertEquals(GameControl_G.CheckResult.collision, segment(triangle, 90, 102, 120, 102));
		assertEquals(GameControl_G.CheckResult.notCollision, segment(triangle, 108, 108, 115, 112));
	}
}
