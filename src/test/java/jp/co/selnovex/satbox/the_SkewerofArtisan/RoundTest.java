/*
 * Plays rounds in real time through MainActivity and GameDriver. It covers the path from START
 * through the fade and HelpActivity to GO and the game music, and a full skewer of three targets
 * with the score shown on screen. It also covers the result screen's best score, its new-record
 * flag, and its retry and return buttons.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.selnovex.satbox.the_SkewerofArtisan.main.GameProduction;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main.GameScore;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi.CompKusiDate;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi.Target;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.GameDataManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.TextureManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.scene.TitleScene;
import standin.gl.StandInGL;

// a round from MainActivity, played in real time
@RunWith(RobolectricTestRunner.class)
public class RoundTest {
	@Rule
	public final GameDriver game = new GameDriver();

	@Test
	public void startGoesThroughHelpToGoAndTheGameMusic() {
		game.waitForLoad();
		game.touch(TitleScene.START_POS.x, TitleScene.START_POS.y);
		// The fade is drawn while the scene change runs, before help is reached.
		game.waitFor("the fade", 20, () -> game.drawn().contains("fade"));
		game.waitForScene(GameThread.SCENE_HELP);
		// The help scene opens HelpActivity by intent.
		Intent help = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

		game.touch(0.0f, 0.0f);
		game.waitForScene(GameThread.SCENE_MAIN_KUSI);
		// GO is drawn with main_game_kusifont. The music exists only once GO asks for it, so the
		// wait covers both.
		game.waitFor("GO", 200, () -> game.drawn().contains("main_game_kusifont") && game.music != null);
		assertTrue(game.music.isPlaying());
		game.waitFor("play", 100, () -> game.production().getState() == GameProduction.STATE_MAIN);
	}

	@Test
	public void threeTargetsCompleteASkewerAndAMissEndsTheRound() {
		game.startRound();
		game.skewerNextTarget();
		// One skewered target scores 10.
		assertEquals(10, GameScore.getInstance(game.activity).getScore());
		game.skewerNextTarget();
		game.skewerNextTarget();
		assertEquals(1, CompKusiDate.getInstance(game.activity).getStickParam().size());
		assertEquals("a new skewer", 0, Target.getInstance(game.activity).getStickCnt());
		int score = GameScore.getInstance(game.activity).getScore();
		// Above 30: three targets at 10 each plus the finished skewer's score.
		assertTrue(score > 30);
		// mScore is the displayed value that counts up to the real score. Once the two are equal,
		// one more frame draws it.
		game.waitFor("the count-up", 100, () -> (int)GameDriver.get(GameScore.getInstance(game.activity), "mScore") == score);
		game.frame();
		assertEquals("the score shown", String.valueOf(score), shownScore());

		// A miss ends the round. The end-game effect shows the completed skewer and then clears
		// it, and the thread keeps the round's score.
		game.throwIntoAir();
		assertTrue("the end-game effect showed the kept skewer", CompKusiDate.getInstance(game.activity).getStickParam().isEmpty());
		assertEquals(score, game.thread.getScore());
	}

	// the digits GameScore drew at its place (top 1.52), read off the number texture's cells
	private String shownScore() {
		int numbers = TextureManager.getInstance(game.activity).getTexture(R.drawable.number_texture_kusi);
		StringBuilder digits = new StringBuilder();
		for (StandInGL.Draw draw : game.gl.draws()) {
			if (draw.texture == numbers && Math.abs(draw.vertices[1] - 1.52f) < 1e-4f) {
				// The number texture is read as columns 0.25 wide and rows 0.125 high, four
				// columns to a row, so a digit is column plus 4 times row. For example, coords
				// (0.25, 0.125) give 1 + 4 = 5.
				digits.append(Math.round(draw.coords[0] / 0.25f) + 4 * Math.round(draw.coords[1] / 0.125f));
			}
		}
		return digits.toString();
	}

	@Test
	public void resultKeepsTheBestScoreAndItsButtonsRetryOrReturn() {
		game.startRound();
		game.skewerNextTarget();
		game.throwIntoAir();
		// The best score for slot (0, 0) is 10 after one target, and it is flagged as a new
		// record.
		assertEquals(10, GameDataManager.getInstance(game.activity).getScore(0, 0));
		assertEquals("a new record", Boolean.TRUE, GameDriver.get(game.production(), "mNewRecordFlg"));

		// x 1.4 on the result screen is retry: within two frames the lead-in restarts with the
		// score at 0.
		game.touch(1.4f, 0.0f);
		game.frames(2);
		assertEquals(GameProduction.STATE_START, game.production().getState());
		assertEquals(0, game.thread.getScore());

		game.waitFor("play", 300, () -> game.production().getState() == GameProduction.STATE_MAIN);
		// Missing at once scores 0, which leaves the best at 10.
		game.throwIntoAir();
		assertEquals("the best score stays", 10, GameDataManager.getInstance(game.activity).getScore(0, 0));
		game.touch(-1.4f, 0.0f);
		game.waitForScene(GameThread.SCENE_TITLE);
	}
}
