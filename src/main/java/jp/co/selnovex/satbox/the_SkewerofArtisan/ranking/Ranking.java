package jp.co.selnovex.satbox.the_SkewerofArtisan.ranking;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * マイランキング: reads the scores that GameMyEntry keeps, best first, and enters new ones.
 */
public class Ranking {

	// GameMyEntry's sub-id for this game
	public static final String MY_RANKING_ID = "Kusi";
	// what GameMyEntry reads for a slot that holds no score yet
	private static final String EMPTY_DATE = "9999/99/99 99:99:99";

	private static Ranking mSelf;
	private Context mContext;

	private Ranking(Context context) {
		mContext = context;
	}

	public static Ranking getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new Ranking(context);
		}
		return mSelf;
	}

	// スコア登録
	public void entry(int score) {
		new GameMyEntry(mContext, MY_RANKING_ID, score).onMyScoreEntry();
	}

	/**
	 * The stored entries, best first: rankno carries the score and item1 the date. Empty slots are
	 * left out.
	 */
	public List<RankStrDelivery> getMyRanking() {
		SharedPreferences pref = mContext.getSharedPreferences("prefkey", Context.MODE_PRIVATE);
		List<RankStrDelivery> list = new ArrayList<RankStrDelivery>();
		for (int i = 0; i < 99; i++) {
			String strRankNo = String.format("%02d", i + 1);
			int score = pref.getInt("MyScore" + MY_RANKING_ID + strRankNo, 0);
			String date = pref.getString("MyDate" + MY_RANKING_ID + strRankNo, EMPTY_DATE);
			if (score != 0 || !EMPTY_DATE.equals(date)) {
				list.add(new RankStrDelivery(score, date, "", ""));
			}
		}
		return list;
	}

	/**
	 * The best stored score, 0 when none is stored.
	 */
	public int getHighScore() {
		return mContext.getSharedPreferences("prefkey", Context.MODE_PRIVATE)
				.getInt("MyScore" + MY_RANKING_ID + "01", 0);
	}
}
