/*
 * Inserts one score into a top-99 list for a given ID, stored in the "prefkey" preferences file.
 * It reads the 99 stored slots, appends the new score stamped with the current local time, sorts
 * all 100 entries by score from high to low, and writes back the first 99, so the lowest entry
 * drops off. Each slot is stored under "MyScore" or "MyDate" followed by subPrefID and a two-digit
 * rank from 01 to 99.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.ranking;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * マイランキングに登録するクラス
 */
public class GameMyEntry {
	
	private Context context;
	private String subPrefID;
	private int entryScore;

	public GameMyEntry(Context context, String strPrefID, int amyscore) {
		this.context = context;
		subPrefID = strPrefID;
		entryScore = amyscore;
	}
	
	// マイランキング登録処理
	public void onMyScoreEntry() {
		SharedPreferences pref = context
				.getSharedPreferences("prefkey", Context.MODE_PRIVATE);
		
		ArrayList<RankStrDelivery> itemSort = new ArrayList<RankStrDelivery>();
		itemSort.clear();
		for (int i = 0; i < 99; i++) {
			int intRankNo = i + 1;
			String strRankNo = String.format("%02d", intRankNo);
			// An empty slot reads as score 0 with the fallback date string, so a new list starts
			// as 99 zero entries.
			int intScore = pref.getInt("MyScore" + subPrefID + strRankNo, 0);
			String strDate = pref.getString("MyDate" + subPrefID + strRankNo,
					"9999/99/99 99:99:99");
			itemSort.add(new RankStrDelivery(intScore, strDate, "", ""));
		}

		Calendar calendar = Calendar.getInstance();
		int myYear = calendar.get(Calendar.YEAR);
		int myMonth = calendar.get(Calendar.MONTH) + 1;
		int myDay = calendar.get(Calendar.DAY_OF_MONTH);
		int myHour = calendar.get(Calendar.HOUR_OF_DAY);
		int myMinute = calendar.get(Calendar.MINUTE);
		int mySecond = calendar.get(Calendar.SECOND);
		// Builds the timestamp as zero-padded year/month/day hour:minute:second; the month gets 1
		// added because Calendar counts months from 0.
		String strDate = String.format("%04d", myYear) + "/"
				+ String.format("%02d", myMonth) + "/"
				+ String.format("%02d", myDay) + " "
				+ String.format("%02d", myHour) + ":"
				+ String.format("%02d", myMinute) + ":"
				+ String.format("%02d", mySecond);
		// The new entry goes last. Collections.sort is stable, so a tie keeps it below older equal
		// scores; for example, a score of 0 into a list of 99 zeros lands at index 99 and is not
		// saved.
		itemSort.add(new RankStrDelivery(entryScore, strDate, "", ""));

		// ソート
		Collections.sort(itemSort, new Comparator<RankStrDelivery>() {
			@Override
			public int compare(RankStrDelivery v1, RankStrDelivery v2) {
				int iv1 = v1.getRankNo();
				int iv2 = v2.getRankNo();
				// Reversing the operands sorts the larger score first.
				return iv2 - iv1;
			}
		});

		// 100個目を削除
		SharedPreferences.Editor editor = pref.edit();
		for (int i = 0; i < 99; i++) {
			int intRankNo = i + 1;
			String strRankNo = String.format("%02d", intRankNo);
			// Sorted index 0 becomes rank 01, and index 99 is never written.
			RankStrDelivery rsd = itemSort.get(i);
			editor.putInt("MyScore" + subPrefID + strRankNo, rsd.getRankNo());
			editor.putString("MyDate" + subPrefID + strRankNo, rsd.getItem1());
		}
		editor.commit();
	}
}
