/*
 * Plays one whole game through GameDriver and asserts nothing itself. After each step it prints
 * the scene name, what happened, how many draws the last frame made, how often each named texture
 * was drawn, and the score. The game goes through help, skewers four targets and misses, then
 * returns to the title, lists my ranking and goes back.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan;

import android.view.KeyEvent;
import android.widget.ListView;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.selnovex.satbox.the_SkewerofArtisan.main.GameProduction;
import jp.co.selnovex.satbox.the_SkewerofArtisan.ranking.RankStrDelivery;
import jp.co.selnovex.satbox.the_SkewerofArtisan.scene.TitleScene;

/**
 * Starts the game under Robolectric and plays it as a user would, printing what the game shows:
 * mvn test -Dtest=PlayGame (the README's start command; not part of the test run).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {
	/**
	 * Indexed by GameThread's current scene number, so the order must match its scene values:
	 * title, game, help, ranking.
	 */
	private static final String[] SCENES = { "title", "game", "help", "ranking" };

	@Rule
	public final GameDriver game = new GameDriver();

	/**
	 * Renders one frame first so drawn() reports that frame. The TreeMap keeps names sorted, so
	 * three fade draws and one title_kusi draw print as {fade=3, title_kusi=1}.
	 */
	private void show(String what) throws Exception {
		game.frame();
		Map<String, Integer> counts = new TreeMap<String, Integer>();
		List<String> drawn = game.drawn();
		for (String name : drawn) {
			counts.put(name, counts.containsKey(name) ? counts.get(name) + 1 : 1);
		}
		System.out.println(String.format("[%-7s] %-34s %d draws: %s | score %d", SCENES[game.thread.getNowScene()],
				what, drawn.size(), counts, game.thread.getScore()));
	}

	@Test
	public void play() throws Exception {
		show("started (loading)");
		game.waitForLoad();
		show("loaded");

		game.touch(TitleScene.START_POS.x, TitleScene.START_POS.y);
		show("tap START");
		game.waitForScene(GameThread.SCENE_HELP);
		show("help (HelpActivity opened)");
		// Any tap on help leaves for the game.
		game.touch(0.0f, 0.0f);
		game.waitForScene(GameThread.SCENE_MAIN_KUSI);
		show("lead-in");
		// GO asks for the game music
		game.waitFor("GO", 200, () -> game.thread.mScene.getPlayState() == GameThread.PLAY_KUSI);
		show("GO");
		game.waitFor("play", 100, () -> game.production().getState() == GameProduction.STATE_MAIN);

		// Three targets fill the first skewer, and the fourth starts the second.
		for (int i = 1; i <= 3; i++) {
			game.skewerNextTarget();
			show("skewered target " + i);
		}
		game.skewerNextTarget();
		show("skewered target 1 of skewer 2");

		// A throw with no target at the stick misses and ends the round.
		game.throwIntoAir();
		show("missed: result");
		// mRank and mHighScore are read from GameProduction's private fields.
		System.out.println("result: score " + game.thread.getScore() + ", stars " + GameDriver.get(game.production(), "mRank")
				+ ", high score " + GameDriver.get(game.production(), "mHighScore"));

		// x -1.4 on the result screen returns to the title.
		game.touch(-1.4f, 0.0f);
		game.waitForScene(GameThread.SCENE_TITLE);
		show("stage select: title");
		game.touch(TitleScene.RANKING_POS.x, TitleScene.RANKING_POS.y);
		game.waitForScene(GameThread.SCENE_MAIN_RANKING);
		show("my ranking");
		ListView list = game.activity.findViewById(R.id.ranklistview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row's rank number holds the score, and item1 holds the date it was entered.
			RankStrDelivery row = (RankStrDelivery)list.getAdapter().getItem(i);
			System.out.println("  ranking row " + (i + 1) + ": " + row.getRankNo() + "  " + row.getItem1());
		}
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitForScene(GameThread.SCENE_TITLE);
		show("back: title");
	}
}
