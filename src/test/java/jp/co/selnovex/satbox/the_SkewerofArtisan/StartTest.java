/*
 * Checks MainActivity's start. The activity registers itself in Global and shows a loading view
 * until loading ends. After that every listed texture has a GL handle, the title and menu icon are
 * drawn, each sound effect is loaded, the title's sound plays, the web icon shows and the scene is
 * the title. A second test pauses and resumes the activity and checks that the game thread, the
 * music and drawing stop and start with it.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.View;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.SoundManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.TextureManager;

// the start
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public final GameDriver game = new GameDriver();

	@Test
	public void startLoadsAndShowsTheTitle() {
		assertSame(game.activity, Global.mainActivity);
		View loading = GameDriver.get(game.activity, "mLoadingView");
		assertEquals(View.VISIBLE, loading.getVisibility());

		game.waitForLoad();
		// A few frames let the title draw after loading.
		game.frames(3);

		for (int id : new int[] { R.drawable.title_kusi, R.drawable.fade, R.drawable.menu_icon, R.drawable.main_game_kusi,
				R.drawable.main_game_kusifont, R.drawable.result, R.drawable.number_texture_kusi, R.drawable.black,
				R.drawable.stage_back_kusi, R.drawable.help_kusi, R.drawable.effect_p01 }) {
			// A handle above 0 means the texture was loaded.
			assertTrue(TextureManager.getInstance(game.activity).getTexture(id) > 0);
		}
		List<String> drawn = game.drawn();
		assertTrue(drawn.toString(), drawn.contains("title_kusi") && drawn.contains("menu_icon"));

		List<?> sounds = GameDriver.get(SoundManager.getInstance(game.activity), "mSoundIDs");
		// One sound ID per effect, SE_MAX in all.
		assertEquals(SoundManager.SE_MAX, sounds.size());
		SoundPool pool = GameDriver.get(SoundManager.getInstance(game.activity), "mSoundPool");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.se_title));
		View webIcon = game.activity.findViewById(R.id.linearLayout1);
		assertEquals(View.VISIBLE, webIcon.getVisibility());
		assertEquals(GameThread.SCENE_TITLE, game.thread.getNowScene());
	}

	@Test
	public void pauseAndResumeTheGameThreadAndTheMusic() {
		game.waitForLoad();
		// Starts the game music so that pausing has music to stop.
		game.activity.Kusi();
		game.frame();
		game.controller.pause();
		assertFalse(game.thread.mIsActive);
		assertFalse(game.music.isPlaying());
		// A frame while paused must draw nothing.
		game.frame();
		assertTrue("nothing is drawn while paused", game.gl.draws().isEmpty());
		game.controller.resume();
		assertTrue(game.thread.mIsActive);
		assertTrue(game.music.isPlaying());
		game.frame();
		assertFalse(game.gl.draws().isEmpty());
	}
}
