package com.galdalia.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/**
 * Device stand-in: plays the phone's GL thread and screen for a libGDX Activity under Robolectric
 * (run the test with {@code @Config(qualifiers = GameDriver.QUALIFIERS)}). The GL is a
 * java.lang.reflect.Proxy that draws nothing: status queries answer 1, other queries 0, names
 * rise. Each frame counts as 1/60 s of game time. Coordinates are the game's 960x540, y up.
 */
public class GameDriver {
	public static final String QUALIFIERS = "w960dp-h540dp-land-mdpi";
	public static final String LAUNCHER = "com.galdalia.magicgirl.entry.MainActivity";
	public static final int W = 960, H = 540;

	public AndroidApplication app;
	public AndroidGraphics graphics;
	private GL10 gl10;
	private Field lastFrameTime;
	private int nextId, boundTexture;
	private final Set<Integer> drawn = new LinkedHashSet<>(), drawing = new LinkedHashSet<>();

	/** Starts the game's launcher Activity. */
	public GameDriver start() {
		try {
			return start(Class.forName(LAUNCHER).asSubclass(AndroidApplication.class));
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts activity, with the game's servers pointed at this machine (BagServer). */
	public GameDriver start(Class<? extends AndroidApplication> activity) {
		try {
			BagServer.shared();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		app = Robolectric.buildActivity(activity).setup().get();
		graphics = (AndroidGraphics) app.getGraphics();
		graphics.setGL20((GL20) gl(GL20.class));
		gl10 = (GL10) gl(GL10.class);
		try {
			lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
			lastFrameTime.setAccessible(true);
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(e);
		}
		graphics.onSurfaceChanged(gl10, W, H); // create() and resize()
		return frames(1);
	}

	/** Draws n frames, running the Android main looper after each. */
	public GameDriver frames(int n) {
		for (int i = 0; i < n; i++) {
			try {
				lastFrameTime.setLong(graphics, System.nanoTime() - 1000000000L / 60);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			drawing.clear();
			graphics.onDrawFrame(gl10);
			drawn.clear();
			drawn.addAll(drawing);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return this;
	}

	/** Plays s seconds of game time, giving the game's own threads (loading, network) 2 ms a frame. */
	public GameDriver seconds(float s) {
		return until(() -> false, s, false);
	}

	/** Plays until cond holds, as seconds() does; fails after maxSeconds of game time. */
	public GameDriver until(BooleanSupplier cond, float maxSeconds) {
		return until(cond, maxSeconds, true);
	}

	private GameDriver until(BooleanSupplier cond, float maxSeconds, boolean fail) {
		for (int i = 0; !cond.getAsBoolean(); i++) {
			if (i >= Math.round(maxSeconds * 60)) {
				if (fail) {
					throw new AssertionError("timed out; now:\n" + describe());
				}
				break;
			}
			frames(1);
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return this;
	}

	public GameDriver tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		return this;
	}

	/**
	 * Drags as a finger does that stops before it lifts. The events' times are real time, far
	 * shorter than the frames' game time, so a lift while moving would fling a list to its end;
	 * holding still first makes a list follow the drag by about its distance.
	 */
	public GameDriver drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 20; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * Math.min(i, 10) / 10, y1 + (y2 - y1) * Math.min(i, 10) / 10);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		return this;
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, H - y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
		frames(1);
	}

	public GameDriver back() {
		View view = graphics.getView();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return frames(1);
	}

	/** Answers the open Android dialog: types text into its text box (if not null) and presses OK. */
	public GameDriver type(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing()) {
			throw new AssertionError("no Android dialog is open");
		}
		View view = shadowOf(dialog).getView();
		if (text != null && view instanceof EditText) {
			((EditText) view).setText(text);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through its handler
		return frames(1);
	}

	public Screen screen() {
		return app.getApplicationListener() instanceof Game ? ((Game) app.getApplicationListener()).getScreen() : null;
	}

	/** MyDialog's stack, bottom first, by the class of each dialog; then an open Android dialog. */
	public List<String> dialogs() {
		List<String> names = new ArrayList<>();
		try {
			Class<?> myDialog = Class.forName("com.galdalia.magicgirl.utils.MyDialog");
			for (Object child : (List<?>) field(myDialog.getMethod("getInst").invoke(null), "childs")) {
				names.add(field(child, "showActor").getClass().getName().replaceAll(".*[.$]", ""));
			}
		} catch (ReflectiveOperationException e) {
			// no MyDialog in this application
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			ShadowAlertDialog shadow = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog) : null;
			names.add("android: " + (shadow == null ? dialog : shadow.getView() instanceof EditText
					? "text box \"" + ((EditText) shadow.getView()).getText() + "\"" : shadow.getTitle() + " " + shadow.getMessage()));
		}
		return names;
	}

	/** The texts of the Android toasts shown so far, oldest first. */
	public List<String> toasts() {
		List<String> texts = new ArrayList<>();
		for (Toast toast : shadowOf(app.getApplication()).getShownToasts()) {
			try {
				texts.add((String) field(Shadow.extract(toast), "text"));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return texts;
	}

	/** The texts of the visible labels on the screen's stage, dialogs included. */
	public List<String> labels() {
		List<String> texts = new ArrayList<>();
		Stage stage = stage();
		if (stage != null) {
			labels(stage.getRoot(), texts);
		}
		return texts;
	}

	private void labels(Actor actor, List<String> texts) {
		if (!actor.isVisible()) {
			return;
		}
		Object text = actor instanceof Label ? ((Label) actor).getText() : null;
		try {
			text = text != null ? text : actor.getClass().getMethod("getText").invoke(actor);
		} catch (ReflectiveOperationException e) {
			// not a label
		}
		if (text != null && text.toString().trim().length() > 0) {
			texts.add(text.toString().trim().replace('\n', ' '));
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				labels(child, texts);
			}
		}
	}

	/** The image files drawn in the last frame. */
	@SuppressWarnings("unchecked")
	public List<String> images() {
		List<String> files = new ArrayList<>();
		try {
			for (Texture t : ((Map<Object, Array<Texture>>) field(null, Texture.class, "managedTextures")).get(Gdx.app)) {
				if (drawn.contains(t.getTextureObjectHandle()) && t.getTextureData() instanceof FileTextureData) {
					files.add(((FileTextureData) t.getTextureData()).getFileHandle().path());
				}
			}
		} catch (ReflectiveOperationException | NullPointerException e) {
			// no textures yet
		}
		return files;
	}

	public String describe() {
		Screen screen = screen();
		return "screen: " + (screen == null ? null : screen.getClass().getSimpleName()) + "\ndialogs: " + dialogs()
				+ "\nlabels: " + labels() + "\nimages: " + images() + (app.isFinishing() ? "\n(the activity has finished)" : "");
	}

	private Stage stage() {
		try {
			return (Stage) field(screen(), "mainStage");
		} catch (ReflectiveOperationException | NullPointerException e) {
			return null;
		}
	}

	private static Object field(Object owner, String name) throws ReflectiveOperationException {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				return field(owner, c, name);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	private static Object field(Object owner, Class<?> c, String name) throws ReflectiveOperationException {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** The stand-in GL; it notes which textures the draw calls use. */
	private Object gl(Class<?> type) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, m, args) -> {
			String name = m.getName();
			Class<?> r = m.getReturnType();
			if (m.getDeclaringClass() == Object.class) {
				return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? System.identityHashCode(proxy) : "StubGL";
			} else if (name.equals("glGetString")) {
				return "OpenGL ES 2.0";
			} else if (name.endsWith("InfoLog")) {
				return "";
			} else if (name.equals("glBindTexture")) {
				boundTexture = (Integer) args[1];
			} else if (name.startsWith("glDraw")) {
				drawing.add(boundTexture);
			} else if (name.startsWith("glGen") || name.startsWith("glCreate")) {
				if (r == int.class) {
					return ++nextId;
				}
				for (int i = 0; i < (Integer) args[0]; i++) {
					if (args[1] instanceof IntBuffer) {
						IntBuffer ids = (IntBuffer) args[1];
						ids.put(ids.position() + i, ++nextId);
					} else {
						((int[]) args[1])[(Integer) args[2] + i] = ++nextId;
					}
				}
			} else if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
				IntBuffer out = (IntBuffer) args[2];
				int pname = (Integer) args[1];
				out.put(out.position(), pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
			}
			return r == int.class ? Integer.valueOf(0) : r == boolean.class ? Boolean.FALSE : r == float.class ? Float.valueOf(0) : null;
		});
	}
}
