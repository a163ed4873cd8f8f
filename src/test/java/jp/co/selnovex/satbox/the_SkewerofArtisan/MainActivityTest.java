/*
 * Drives MainActivity through the GameDriver rule, which exposes the activity, its controller,
 * game thread and music. It checks the exit dialog that Back raises on the title, Back from help
 * and from a round, and the options menu's sound, music and finish items. Each test first waits
 * for loading, so the title scene is active.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.SoundManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.scene.TitleScene;

// exit, Back and the options menu
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public final GameDriver game = new GameDriver();

	@Before
	public void start() {
		game.waitForLoad();
	}

	/**
	 * Starts the game music through the activity's Kusi(). Idling the main looper runs whatever
	 * that posted before the music is checked.
	 */
	private void playGameMusic() {
		game.activity.Kusi();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.music.isPlaying());
	}

	/**
	 * Presses Back on the title and waits, within GameDriver's limit of 20, for the newest
	 * AlertDialog to be showing. It then checks the dialog's title and message against the string
	 * resources and returns the dialog so a test can click a button.
	 */
	private AlertDialog backOnTitle() {
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitFor("the exit dialog", 20, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.activity.getString(R.string.dialog_title), shadowOf(dialog).getTitle().toString());
		assertEquals(game.activity.getString(R.string.dialog_message), shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void backOnTheTitleAsksAndYesFinishesWithTheMusicStopped() throws InterruptedException {
		playGameMusic();
		AlertDialog dialog = backOnTitle();
		// No keeps the game: after five frames the dialog is gone, the activity runs on and the
		// music still plays.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		game.frames(5);
		assertFalse(dialog.isShowing());
		assertFalse(game.activity.isFinishing());
		assertTrue(game.music.isPlaying());

		// Clears the recorded dialog so the next wait sees the new dialog and not the dismissed
		// one.
		ShadowAlertDialog.reset();
		backOnTitle().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game.waitFor("finish", 20, () -> game.activity.isFinishing());
		assertFalse(game.music.isPlaying());

		// Ending the activity's lifecycle must also end the game thread; join waits at most a
		// second.
		game.controller.pause().stop().destroy();
		game.thread.join(1000);
		assertFalse("the game thread ends with the activity", game.thread.isAlive());
	}

	@Test
	public void backInHelpAndInTheGameReturnsToTheTitle() {
		// START leads to the help scene first. Back there returns to the title, as Back during a
		// round does.
		game.touch(TitleScene.START_POS.x, TitleScene.START_POS.y);
		game.waitForScene(GameThread.SCENE_HELP);
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitForScene(GameThread.SCENE_TITLE);

		game.startRound();
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitForScene(GameThread.SCENE_TITLE);
		assertFalse(game.activity.isFinishing());
	}

	@Test
	public void menuTurnsSoundEffectsAndMusicOffAndOnAndFinishes() {
		// se_setting toggles sound effects: after the first click SE_START is not played through
		// the pool, and after the second click it is.
		SoundManager sound = SoundManager.getInstance(game.activity);
		SoundPool pool = GameDriver.get(sound, "mSoundPool");
		shadowOf(pool).clearPlayed();
		assertTrue(shadowOf(game.activity).clickMenuItem(R.id.se_setting));
		sound.play(SoundManager.SE_START, 0);
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.se_start));
		shadowOf(game.activity).clickMenuItem(R.id.se_setting);
		sound.play(SoundManager.SE_START, 0);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.se_start));

		playGameMusic();
		// bgm_setting toggles the music. Turning it back on replays the title's sound, and
		// clearPlayed lets the check see that sound on its own.
		shadowOf(game.activity).clickMenuItem(R.id.bgm_setting);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(game.music.isPlaying());
		shadowOf(pool).clearPlayed();
		shadowOf(game.activity).clickMenuItem(R.id.bgm_setting);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("the title's sound comes back", shadowOf(pool).wasResourcePlayed(R.raw.se_title));

		shadowOf(game.activity).clickMenuItem(R.id.finish);
		game.waitFor("finish", 20, () -> game.activity.isFinishing());
	}
}
