package jp.co.selnovex.satbox.the_SkewerofArtisan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import jp.co.selnovex.satbox.the_SkewerofArtisan.glviews.GLRenderer;
import jp.co.selnovex.satbox.the_SkewerofArtisan.glviews.GLView;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main.GameProduction;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi.CompKusiDate;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi.Player;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi.StickParam;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi.Target;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi.TargetParam;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.TextureManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.scene.TitleScene;
import standin.gl.StandInGL;

/**
 * A test rule that starts MainActivity under Robolectric and plays the device's part: it hands the
 * renderer the stand-in GL as the GL thread would (surface change, then frames), runs what the
 * game thread asked of the UI thread, and touches the screen in game coordinates.
 */
public class GameDriver extends ExternalResource {
	public static final int WIDTH = 800;
	public static final int HEIGHT = 480;

	public final StandInGL gl = new StandInGL();
	public ActivityController<MainActivity> controller;
	public MainActivity activity;
	public GameThread thread;
	public GLView view;
	public GLRenderer renderer;
	// the music player MainActivity made last
	public MediaPlayer music;

	@Override
	protected void before() {
		resetSingletons();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music = player);

		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		thread = get(activity, "mGameThread");
		view = get(activity, "mGLView");
		renderer = get(view, "mRenderer");

		renderer.onSurfaceCreated(gl.gl, null);
		renderer.onSurfaceChanged(gl.gl, WIDTH, HEIGHT);
	}

	// the game's singletons keep the first context they get: each run starts afresh
	public static void resetSingletons() {
		for (String name : new String[] { "main.ComboCounter", "main.GameProduction", "main.GameScore",
				"main.Stage", "main_kusi.CompKusiDate", "main_kusi.Effect_kusi", "main_kusi.HitTest",
				"main_kusi.Player", "main_kusi.Target", "manager.GameDataManager", "manager.SoundManager",
				"ranking.Ranking" }) {
			try {
				field(Class.forName("jp.co.selnovex.satbox.the_SkewerofArtisan." + name), "mSelf").set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object object, String name) {
		return (T)get(object, field(object.getClass(), name));
	}

	private static Field field(Class<?> type, String name) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException(name);
	}

	/**
	 * One frame drawn as the GL thread would, then what the UI thread was asked to do.
	 */
	public void frame() {
		gl.clear();
		renderer.onDrawFrame(gl.gl);
		shadowOf(Looper.getMainLooper()).idle();
		try {
			// the game thread runs on the real clock
			Thread.sleep(18);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	/**
	 * Draws frames until the condition holds; fails after maxFrames.
	 */
	public void waitFor(String what, int maxFrames, BooleanSupplier condition) {
		for (int i = 0; i < maxFrames; i++) {
			synchronized (thread) {
				if (condition.getAsBoolean()) {
					return;
				}
			}
			frame();
		}
		fail("timed out waiting for " + what);
	}

	public void waitForScene(int scene) {
		waitFor("scene " + scene, 300, () -> thread.getNowScene() == scene);
		frames(2);
	}

	/**
	 * A touch event at game coordinates (x -2..2, y -1.55..1.55, y up) on a screen of the given
	 * pixel size.
	 */
	public static MotionEvent touchEvent(int action, float x, float y, int width, int height) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, (x + 2.0f) / 4.0f * width, (1.55f - y) / 3.1f * height, 0);
	}

	// a finger down and up
	public void touch(float x, float y) {
		view.onTouchEvent(touchEvent(MotionEvent.ACTION_DOWN, x, y, WIDTH, HEIGHT));
		view.onTouchEvent(touchEvent(MotionEvent.ACTION_UP, x, y, WIDTH, HEIGHT));
	}

	public void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The drawable names of the textures the last frame drew with, in order.
	 */
	public List<String> drawn() {
		Map<Integer, Integer> textures = get(TextureManager.getInstance(activity), "mTextures");
		List<String> names = new ArrayList<String>();
		for (StandInGL.Draw draw : gl.draws()) {
			String name = "?";
			for (Field f : R.drawable.class.getFields()) {
				if (Integer.valueOf(draw.texture).equals(textures.get(get(null, f)))) {
					name = f.getName();
				}
			}
			names.add(name);
		}
		return names;
	}

	private static Object get(Object object, Field field) {
		try {
			return field.get(object);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/***************************************************************************
	 * ゲームの流れ
	 **************************************************************************/

	public GameProduction production() {
		return GameProduction.getInstance(activity);
	}

	public void waitForLoad() {
		View loading = get(activity, "mLoadingView");
		waitFor("the loading view to go", 50, () -> loading.getVisibility() == View.GONE);
	}

	// title -> help -> main, up to GO's end
	public void startRound() {
		waitForLoad();
		touch(TitleScene.START_POS.x, TitleScene.START_POS.y);
		waitForScene(GameThread.SCENE_HELP);
		touch(0.0f, 0.0f);
		waitForScene(GameThread.SCENE_MAIN_KUSI);
		waitFor("play", 300, () -> production().getState() == GameProduction.STATE_MAIN);
	}

	/**
	 * Checks the condition after each of the game thread's updates, drawing nothing in between.
	 */
	private void poll(String what, BooleanSupplier condition) {
		for (int i = 0; i < 10000; i++) {
			synchronized (thread) {
				if (condition.getAsBoolean()) {
					return;
				}
			}
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	// a target falling between these heights above the stick
	private boolean falling(float from, float to) {
		for (TargetParam t : Target.getInstance(activity).getTargetParam()) {
			float above = t.pos.y - StickParam.STICK_POS.y;
			if (t.state == TargetParam.STATE_MOVE && above > from && above < to) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Throws the skewer as the next target falls past the stick; returns once the target sticks.
	 */
	public void skewerNextTarget() {
		Target target = Target.getInstance(activity);
		int stuck = target.getStickCnt();
		int kept = CompKusiDate.getInstance(activity).getStickParam().size();
		poll("a target above the stick", () -> falling(0.15f, 0.35f));
		touch(-1.2f, -0.2f);
		waitFor("the target to stick", 100, () -> target.getStickCnt() > stuck
				|| CompKusiDate.getInstance(activity).getStickParam().size() > kept);
	}

	// a throw with no target in reach: the round ends
	public void throwIntoAir() {
		Player player = Player.getInstance(activity);
		poll("the stick at rest, no target near", () -> !player.getTouchFrag() && !falling(-0.6f, 1.6f));
		touch(-1.2f, -0.2f);
		waitFor("the result", 1200, () -> production().getState() == GameProduction.STATE_RESULT);
		frames(2);
	}

	@Override
	protected void after() {
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}
}
