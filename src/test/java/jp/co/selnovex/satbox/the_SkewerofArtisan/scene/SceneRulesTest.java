/*
 * Checks GameScene's flags as GameThread reads them, with textures registered but no GL. isLoad
 * reports loading once, and the title asks to play its sound once loaded. The title's START and
 * ranking buttons set the next scene at any screen size, and Back on the title asks for the exit
 * dialog. Help leaves for the game on a tap and for the title on Back.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.selnovex.satbox.the_SkewerofArtisan.GameDriver;
import jp.co.selnovex.satbox.the_SkewerofArtisan.GameThread;
import jp.co.selnovex.satbox.the_SkewerofArtisan.R;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.TextureManager;

// the holder's flags and the title and help scenes' input, as GameThread reads them
@RunWith(RobolectricTestRunner.class)
public class SceneRulesTest {
	private Context context;
	private GameScene holder;

	@Before
	public void start() {
		GameDriver.resetSingletons();
		context = RuntimeEnvironment.getApplication();
		// Fixed texture handles let the title and help scenes find their textures without loading
		// them.
		TextureManager.addTexture(R.drawable.title_kusi, 1);
		TextureManager.addTexture(R.drawable.menu_icon, 2);
		TextureManager.addTexture(R.drawable.help_kusi, 3);
		holder = new GameScene(context);
		holder.init();
	}

	/**
	 * Sets the screen size before the down event so the same game coordinates map to the matching
	 * pixels at each size. Only ACTION_DOWN is sent.
	 */
	private void tap(int width, int height, float x, float y) {
		holder.setScreenSize(width, height);
		holder.onTouchEvent(GameDriver.touchEvent(MotionEvent.ACTION_DOWN, x, y, width, height));
	}

	private boolean back() {
		boolean down = holder.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The up event is dispatched first and always, so both events reach the holder. The result
		// is true only if both were consumed.
		return holder.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)) && down;
	}

	@Test
	public void loadingIsToldOnceAndTheTitleThenAsksForItsMusic() {
		assertFalse(holder.isPlay());
		holder.postMessage();
		// isLoad reports the load once and then reads false.
		assertTrue(holder.isLoad());
		assertFalse(holder.isLoad());
		assertTrue(holder.isPlay());
		assertEquals(GameThread.PLAY_TITLE, holder.getPlayState());

		// a title made after loading asks at once
		holder.setPlay(false);
		holder.ChangeState(new TitleScene(context));
		assertTrue(holder.isPlay());
	}

	@Test
	public void titleButtonsWorkOnceLoadedAtAnyScreenSize() {
		// Taps before postMessage are ignored.
		tap(800, 480, TitleScene.START_POS.x, TitleScene.START_POS.y);
		assertFalse("not before loading", holder.isNext());
		holder.postMessage();
		tap(800, 480, 1.9f, 1.5f);
		assertFalse(holder.isNext());
		tap(800, 480, TitleScene.START_POS.x, TitleScene.START_POS.y);
		assertTrue(holder.isNext());
		assertEquals(GameThread.SCENE_MAIN_KUSI, holder.getNextScene());

		// Changing the scene clears the next flag.
		holder.ChangeState(new TitleScene(context));
		assertFalse("a scene change happens once", holder.isNext());
		// At 1280 by 720, a tap 0.7 right of and 0.2 below the ranking button's position still
		// hits it.
		tap(1280, 720, TitleScene.RANKING_POS.x + 0.7f, TitleScene.RANKING_POS.y - 0.2f);
		assertEquals(GameThread.SCENE_MAIN_RANKING, holder.getNextScene());
	}

	@Test
	public void backOnTheTitleAsksForTheExitDialog() {
		// Back on the title is consumed and asks for the dialog of type SCENE_TITLE without
		// changing scene. The menu key is not consumed.
		assertTrue(back());
		assertTrue(holder.isDialog());
		assertEquals(GameThread.SCENE_TITLE, holder.getDialogType());
		assertFalse(holder.isNext());
		assertFalse("other keys go on", holder.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
	}

	@Test
	public void helpLeavesForTheGameOnATapAndForTheTitleOnBack() {
		holder.ChangeState(new HelpScene(context));
		holder.init();
		// A tap anywhere on help goes to the game without the back flag.
		tap(800, 480, 0.0f, 0.0f);
		assertEquals(GameThread.SCENE_MAIN_KUSI, holder.getNextScene());
		assertFalse(holder.isBackKey());

		holder.ChangeState(new HelpScene(context));
		// Back on help sets the back flag and leads to the title.
		assertTrue(back());
		assertTrue(holder.isBackKey());
		assertEquals(GameThread.SCENE_TITLE, holder.getNextScene());
	}
}
