/*
 * Checks a bar that shows value over total by cutting its texture. The hp bar eases toward a new
 * value at a set speed and can shrink to zero and leave its parent. The mp bar has no speed, so it
 * jumps at once and cuts its height instead.
 */
package com.galdalia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Proxy;

import org.junit.Test;

/** A 100x10 bar image cut to value/total, as the hp, mp and loading bars use it. */
public class ImgCutTest {

	/**
	 * Every call answers 0 for int, false for boolean and null otherwise, so the Texture below can
	 * be made with no display.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T stub(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type },
				(proxy, method, args) -> method.getReturnType() == int.class ? (Object) 0 : method.getReturnType() == boolean.class ? (Object) false : null);
	}

	private static Texture bar() {
		GdxNativesLoader.load();
		Gdx.gl = Gdx.gl20 = stub(GL20.class);
		Gdx.app = stub(Application.class);
		Gdx.graphics = stub(Graphics.class);
		// A blank 100x10 pixmap, so each expected size below is value/total of 100 wide or 10
		// high.
		return new Texture(new Pixmap(100, 10, Pixmap.Format.RGBA8888));
	}

	@Test
	public void showsValueOverTotalAndMovesTowardANewValueAtItsSpeed() {
		ImgCut hp = new ImgCut(bar(), 200, true, 1);
		hp.initRegion(50);
		// 50 of 200 on a 100-wide bar gives 100*50/200 = 25.
		assertEquals(25, hp.getWidth(), 0);
		assertEquals(10, hp.getHeight(), 0);
		hp.setRegion(100);
		assertFalse(hp.isStop());
		hp.act(0.1f);
		// The target 100 of 200 is 50 wide; a tenth of a second moves it 10 of the 25 pixels, to
		// 35.
		assertEquals(35, hp.getWidth(), 0);
		hp.act(1);
		assertTrue(hp.isStop());
		assertEquals(50, hp.getWidth(), 0);
		assertEquals(75, hp.caculatePos(150), 0);

		Group parent = new Group();
		parent.addActor(hp);
		hp.toZeroAndRemove();
		hp.act(0.4f);
		assertTrue(hp.hasParent());
		hp.act(0.2f);
		assertFalse(hp.hasParent());
	}

	@Test
	public void withoutASpeedJumpsAndAVerticalBarFillsUpward() {
		ImgCut mp = new ImgCut(bar(), 500, false);
		mp.setRegion(250);
		assertTrue(mp.isStop());
		assertEquals(5, mp.getHeight(), 0);
		assertEquals(100, mp.getWidth(), 0);
	}
}
