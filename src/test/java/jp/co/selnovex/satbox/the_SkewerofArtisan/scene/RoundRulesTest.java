/*
 * Runs a round's rules without GameThread or a renderer. Setup loads every drawable into
 * StandInGL's GL, loads the sounds and stage, marks loading done and switches the GameScene holder
 * to MainSceneKusi. After that, each update(n) performs n frames of update and draw2D. Tests move
 * the waiting target level with the stick, throw by touching the stick area, and step frames to
 * check hits, scoring, skewer completion, misses, the result screen and the ranking entry. Target,
 * Player and GameProduction are read through their getInstance singletons.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.selnovex.satbox.the_SkewerofArtisan.GameDriver;
import jp.co.selnovex.satbox.the_SkewerofArtisan.Global;
import jp.co.selnovex.satbox.the_SkewerofArtisan.R;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main.GameProduction;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main.GameScore;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main.Stage;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi.CompKusiDate;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi.Effect_kusi;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi.Player;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi.StickParam;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi.Target;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi.TargetParam;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.GameDataManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.SoundManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.ranking.Ranking;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.GraphicUtil;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.RankData;
import standin.gl.StandInGL;

// the rules a round rests on, one update at a time (the scene as GameThread and GLRenderer drive it)
@RunWith(RobolectricTestRunner.class)
public class RoundRulesTest {
	/**
	 * Touches are built for this 800 by 480 screen, the size given to the holder.
	 */
	private static final int WIDTH = 800;
	private static final int HEIGHT = 480;

	private Context context;
	private GameScene holder;
	private Target target;
	private Player player;
	private GameProduction production;

	@Before
	public void start() throws Exception {
		GameDriver.resetSingletons();
		context = RuntimeEnvironment.getApplication();
		Global.gl = new StandInGL().gl;
		// what GLRenderer loads before it posts its message
		for (Field f : R.drawable.class.getFields()) {
			// Only fields that resolve to a drawable resource in this package are loaded.
			if (context.getResources().getIdentifier(f.getName(), "drawable", context.getPackageName()) != 0) {
				GraphicUtil.loadTexture(Global.gl, context.getResources(), f.getInt(null));
			}
		}
		SoundManager.getInstance(context).load();
		Stage.getInstance(context).init();

		holder = new GameScene(context);
		holder.setScreenSize(WIDTH, HEIGHT);
		holder.init();
		// Marks loading done. The main scene is set and initialised after that.
		holder.postMessage();
		holder.ChangeState(new MainSceneKusi(context));
		holder.init();
		target = Target.getInstance(context);
		player = Player.getInstance(context);
		production = GameProduction.getInstance(context);
	}

	/**
	 * One frame as GameThread and GLRenderer run it: update, then draw2D on StandInGL's GL.
	 */
	private void update(int count) {
		for (int i = 0; i < count; i++) {
			holder.update();
			holder.draw2D(Global.gl);
		}
	}

	/**
	 * A tap in game coordinates: down, then up, turned into events by GameDriver.touchEvent for
	 * the given screen size.
	 */
	private void touch(float x, float y) {
		holder.onTouchEvent(GameDriver.touchEvent(MotionEvent.ACTION_DOWN, x, y, WIDTH, HEIGHT));
		holder.onTouchEvent(GameDriver.touchEvent(MotionEvent.ACTION_UP, x, y, WIDTH, HEIGHT));
	}

	/**
	 * 180 frames cover the lead-in, and the round must then be in STATE_MAIN.
	 */
	private void play() {
		update(180);
		assertEquals(GameProduction.STATE_MAIN, production.getState());
	}

	// the waiting target, put falling level with the stick
	private TargetParam targetAtTheStick() {
		// The last target in the list is the waiting one. Setting it moving at the stick's height
		// with no vertical speed keeps it level, so the next throw hits it.
		TargetParam t = target.getTargetParam().get(target.getTargetParam().size() - 1);
		t.state = TargetParam.STATE_MOVE;
		t.pos.y = StickParam.STICK_POS.y;
		t.vector.y = 0.0f;
		return t;
	}

	/**
	 * (-1.2, -0.2) lies in the stick area, so the touch starts a throw. Frames then run until the
	 * throw's flag clears, at most 100.
	 */
	private void throwAndReturn() {
		touch(-1.2f, -0.2f);
		assertTrue(player.getTouchFrag());
		for (int i = 0; i < 100 && player.getTouchFrag(); i++) {
			update(1);
		}
	}

	/**
	 * Steps at most 500 frames to reach the result, and fails if it is not reached.
	 */
	private void toResult() {
		for (int i = 0; i < 500 && production.getState() != GameProduction.STATE_RESULT; i++) {
			update(1);
		}
		assertEquals(GameProduction.STATE_RESULT, production.getState());
	}

	@Test
	public void theSkewerIsThrownOnlyInPlayAndFromTheStickArea() {
		// The same stick-area touch is ignored in the lead-in and counts only in play; (1.5, 1.0)
		// lies outside the area.
		touch(-1.2f, -0.2f);
		assertFalse("not during the lead-in", player.getTouchFrag());
		play();
		touch(1.5f, 1.0f);
		assertFalse(player.getTouchFrag());
		touch(-1.2f, -0.2f);
		assertTrue(player.getTouchFrag());
	}

	@Test
	public void aSkeweredTargetSticksScoresAComboHitAndANewTargetComes() {
		play();
		TargetParam t = targetAtTheStick();
		throwAndReturn();
		// A hit sticks the target: one on the skewer, 10 points, one hit popup and the centred
		// meat sound. A new waiting target joins it, and play goes on.
		assertEquals(TargetParam.STATE_STICK, t.state);
		assertEquals(1, target.getStickCnt());
		assertEquals(10, GameScore.getInstance(context).getScore());
		List<?> popups = GameDriver.get(target.getHitFont(), "mParams");
		assertEquals(1, popups.size());
		SoundPool pool = GameDriver.get(SoundManager.getInstance(context), "mSoundPool");
		assertTrue("a centred meat hit", shadowOf(pool).wasResourcePlayed(R.raw.se_niku));
		assertEquals(2, target.getTargetParam().size());
		assertEquals(GameProduction.STATE_MAIN, production.getState());
	}

	@Test
	public void threeOnASkewerCompleteItScoredByAccuracy() {
		play();
		// Each pass puts a target at the stick and throws; the extra frame lets the next target
		// come.
		for (int i = 0; i < 3; i++) {
			targetAtTheStick();
			throwAndReturn();
			update(1);
		}
		assertEquals(1, CompKusiDate.getInstance(context).getStickParam().size());
		assertEquals(3, CompKusiDate.getInstance(context).getKusiParam().size());
		// three combo hits, then a skewer with all three at its centre
		assertEquals(30 + MainSceneKusi.SKEWER_SCORE * (Target.SUCC_TYPE_EXCEL + 1), GameScore.getInstance(context).getScore());
		// Completing the skewer clears its targets, leaving one waiting target and a stick count
		// of 0.
		assertEquals("a new skewer", 1, target.getTargetParam().size());
		assertEquals(0, target.getStickCnt());
		assertTrue("the success message", Effect_kusi.getInstance(context).getSuccMsgFlg());
	}

	@Test
	public void aThrowIntoTheAirEndsTheRoundAndItsScoreIsEnteredOnce() {
		play();
		targetAtTheStick();
		throwAndReturn();
		assertFalse(player.getMissFlag());
		// A second throw with no target placed misses.
		throwAndReturn();
		assertTrue(player.getMissFlag());
		toResult();
		// Thirty more frames on the result screen still leave one ranking entry, so the score is
		// entered once.
		update(30);
		assertEquals(1, Ranking.getInstance(context).getMyRanking().size());
		assertEquals(10, Ranking.getInstance(context).getHighScore());
	}

	@Test
	public void theResultGivesAStarPerRankDataStepAndKeepsTheRank() {
		play();
		// Adds twice RankData's first step plus 50. After the miss, the result gives 2 stars and
		// stores 2 for slot (0, 0).
		GameScore.getInstance(context).add(RankData.rank[0] * 2 + 50);
		throwAndReturn();
		toResult();
		update(1);
		assertEquals(2, (int)GameDriver.get(production, "mRank"));
		assertEquals(2, GameDataManager.getInstance(context).getRank(0, 0));
	}

	@Test
	public void aTargetThatFallsOffEndsTheRound() {
		play();
		TargetParam t = targetAtTheStick();
		// The target sits just above the bottom at -1.99 and falls 0.05 per frame, so it falls off
		// within two updates and sets the miss flag.
		t.pos.y = -1.99f;
		t.vector.y = -0.05f;
		update(2);
		assertTrue(target.getMissFlag());
		toResult();
	}

	@Test
	public void aTouchBesideTheResultButtonsDoesNothing() {
		play();
		throwAndReturn();
		toResult();
		// (0, 1) and (-0.9, 0) lie off the retry and return buttons at x 1.4 and -1.4. The result
		// screen stays and no scene change is asked for.
		touch(0.0f, 1.0f);
		touch(-0.9f, 0.0f);
		update(1);
		assertEquals(GameProduction.STATE_RESULT, production.getState());
		assertFalse(holder.isNext());
	}
}
