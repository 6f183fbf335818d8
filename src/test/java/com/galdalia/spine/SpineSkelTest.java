/*
 * Runs libGDX with proxy objects for GL, the application and graphics, so a skeleton can be
 * loaded, played and drawn with no window. The stubbed draw records the first x it is given, which
 * the test compares once the animation has ended.
 */
package com.galdalia.spine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.esotericsoftware.spine.SkeletonData;

import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * Loads a one-bone skeleton through SkeletonDataLoader on an AssetManager (as MyAsset does) and
 * plays its one-second "in" animation, which moves the root 10 px right.
 */
public class SpineSkelTest {
	private static final String ATLAS = "src/test/resources/spine/dot.atlas";
	private final float[] drawnX = new float[1];

	@SuppressWarnings("unchecked")
	private <T> T stub(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, (proxy, method, args) -> {
			// Only a four-argument draw with a float[] vertex array is recorded; its first value
			// is the first vertex's x.
			if (method.getName().equals("draw") && args.length == 4 && args[1] instanceof float[]) drawnX[0] = ((float[]) args[1])[0];
			Class<?> r = method.getReturnType();
			if (r == int.class) return 0;
			// Every other call answers 0 for int, false for boolean, 0f for float and null for any
			// other return type.
			return r == boolean.class ? (Object) false : r == float.class ? (Object) 0f : null;
		});
	}

	@Test
	public void playsANamedAnimationToItsEndFromALoadedSkeleton() {
		GdxNativesLoader.load();
		Gdx.gl = Gdx.gl20 = stub(GL20.class);
		Gdx.app = stub(Application.class);
		Gdx.graphics = stub(Graphics.class);
		// FileHandle::new makes a handle from the path as written, so ATLAS is read relative to
		// the working directory.
		AssetManager manager = new AssetManager(FileHandle::new);
		manager.setLoader(SkeletonData.class, new SkeletonDataLoader(manager.getFileHandleResolver()));
		manager.load(ATLAS, SkeletonData.class);
		manager.finishLoading();

		SpineSkel skel = new SpineSkel(manager.get(ATLAS, SkeletonData.class), "in", false, 480, 270);
		assertEquals(480, skel.getSkelX(), 0);
		// After 0.6 s of the one-second animation it is not complete; after 1.2 s it is, while
		// out, never played, is not.
		skel.act(0.6f);
		assertFalse(skel.skelIsComplete("in"));
		skel.act(0.6f);
		assertTrue(skel.skelIsComplete("in"));
		assertFalse(skel.skelIsComplete("out"));
		skel.draw(stub(Batch.class), 1);
		// The root's 10 px move from 480 puts the drawn x at 490, within half a pixel.
		assertEquals(490, drawnX[0], 0.5f);

		// Unloading leaves the manager with no loaded asset at all, so nothing loaded along with
		// the skeleton stays behind.
		manager.unload(ATLAS);
		assertFalse(manager.isLoaded(ATLAS));
		assertEquals(0, manager.getLoadedAssets());
	}
}
