/*
 * Plays two rounds: one target and then retry, then two targets and back to the title. My ranking
 * must then list both scores best first with a date, show the mAdlantisView view and record the
 * high score. Back hides the list again.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.selnovex.satbox.the_SkewerofArtisan.main.GameProduction;
import jp.co.selnovex.satbox.the_SkewerofArtisan.ranking.Ranking;
import jp.co.selnovex.satbox.the_SkewerofArtisan.scene.TitleScene;

// each round's score in my ranking
@RunWith(RobolectricTestRunner.class)
public class MyRankingTest {
	@Rule
	public final GameDriver game = new GameDriver();

	@Test
	public void twoRoundsAreListedBestFirstAndBackLeaves() {
		game.startRound();
		game.skewerNextTarget();
		game.throwIntoAir();
		// x 1.4 on the result screen is retry; the wait covers the new lead-in.
		game.touch(1.4f, 0.0f);
		game.waitFor("play", 300, () -> game.production().getState() == GameProduction.STATE_MAIN);
		game.skewerNextTarget();
		game.skewerNextTarget();
		game.throwIntoAir();
		// x -1.4 on the result screen returns to the title.
		game.touch(-1.4f, 0.0f);
		game.waitForScene(GameThread.SCENE_TITLE);

		game.touch(TitleScene.RANKING_POS.x, TitleScene.RANKING_POS.y);
		game.waitForScene(GameThread.SCENE_MAIN_RANKING);
		ListView list = game.activity.findViewById(R.id.ranklistview);
		assertEquals(View.VISIBLE, ((View)list.getParent()).getVisibility());
		// One row per round, best first: 20 from two targets at 10 each, then 10 from one.
		assertEquals(2, list.getAdapter().getCount());
		View best = list.getAdapter().getView(0, null, list);
		assertEquals("20", ((TextView)best.findViewById(R.id.txtRankNo)).getText().toString());
		// 19 characters is the length of a yyyy/MM/dd HH:mm:ss date.
		assertEquals(19, ((TextView)best.findViewById(R.id.txtItem1)).getText().length());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("10", ((TextView)second.findViewById(R.id.txtRankNo)).getText().toString());
		assertEquals(View.VISIBLE, ((View)GameDriver.get(game.activity, "mAdlantisView")).getVisibility());
		assertEquals(20, Ranking.getInstance(game.activity).getHighScore());

		game.key(KeyEvent.KEYCODE_BACK);
		game.waitForScene(GameThread.SCENE_TITLE);
		assertEquals(View.GONE, ((View)list.getParent()).getVisibility());
	}
}
