/*
 * Checks Ranking's my-ranking rules on a fresh singleton for each test. No entries give an empty
 * list and a high score of 0. Entries come back best first with a yyyy/MM/dd HH:mm:ss date, and at
 * most 99 are kept, with the lowest dropped.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.selnovex.satbox.the_SkewerofArtisan.GameDriver;

// the rules my ranking rests on (GameMyEntry's slots, read back by Ranking)
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
	private Ranking ranking;

	@Before
	public void start() {
		// Resets the singletons so no test sees another test's entries.
		GameDriver.resetSingletons();
		Context context = RuntimeEnvironment.getApplication();
		ranking = Ranking.getInstance(context);
	}

	/**
	 * getRankNo holds each row's score, so this lists the scores in ranking order.
	 */
	private List<Integer> scores() {
		List<Integer> scores = new ArrayList<Integer>();
		for (RankStrDelivery row : ranking.getMyRanking()) {
			scores.add(row.getRankNo());
		}
		return scores;
	}

	@Test
	public void noEntriesListNothingAndAHighScoreOfZero() {
		assertTrue(ranking.getMyRanking().isEmpty());
		assertEquals(0, ranking.getHighScore());
	}

	@Test
	public void entriesAreListedBestFirstWithTheirDates() {
		ranking.entry(30);
		ranking.entry(50);
		ranking.entry(10);
		assertEquals(List.of(50, 30, 10), scores());
		assertEquals(50, ranking.getHighScore());
		assertTrue(ranking.getMyRanking().get(0).getItem1().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void only99AreKeptAndTheLowestGoes() {
		// Entering 1 to 100 leaves 100 down to 2, because the 100th entry drops score 1.
		for (int score = 1; score <= 100; score++) {
			ranking.entry(score);
		}
		List<Integer> scores = scores();
		assertEquals(99, scores.size());
		assertEquals(100, (int)scores.get(0));
		assertEquals(2, (int)scores.get(98));
	}
}
