/*
 * Keeps the best score and best rank for each game mode and stage in a private SharedPreferences
 * file, reached through one lazily created shared instance. The put methods only ever raise a
 * stored value, and the get methods return 0 for a stage with nothing stored.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class GameDataManager {

	public static final String GAMEDATA_PREF_KEY = "break_box.game_data.pref_key";

	// スコア
	public static final String GAMEDATA_STAGE_SCORE_KEY = "break_box.game_data.stage_score";
	public static final String GAMEDATA_STAGE_RANK_KEY = "break_box.game_data.stage_rank";
	
	private SharedPreferences mPref;
	private SharedPreferences.Editor mEdit;
	
	private Context mContext;
	private static GameDataManager mSelf;
	
	private GameDataManager(Context context) {
		mContext = context;
		mPref = mContext.getSharedPreferences(GAMEDATA_PREF_KEY, Context.MODE_PRIVATE);
		// One editor is created here and reused by both put methods, and each write is committed
		// at once.
		mEdit = mPref.edit();
	}
	
	public static GameDataManager getInstance(Context context) {
		if (mSelf == null) {
			// The first caller's Context is kept for the life of the instance, and later arguments
			// are ignored.
			mSelf = new GameDataManager(context);
		}
		return mSelf;
	}
	
	public void putScore(int game_mode, int stage_num, int score) {
		// The key is the prefix followed by mode and stage as decimal text, so mode 1 and stage 3
		// read "break_box.game_data.stage_score13".
		int current_score = mPref.getInt(GAMEDATA_STAGE_SCORE_KEY+game_mode+stage_num, 0);
		// Only a strictly higher score is written, so on an empty stage a score of 0 or below
		// stores nothing.
		if (current_score < score) {
			mEdit.putInt(GAMEDATA_STAGE_SCORE_KEY+game_mode+stage_num, score);
			mEdit.commit();
		}
	}
	
	public void putRank(int game_mode, int stage_num, int rank) {
		int current_rank = mPref.getInt(GAMEDATA_STAGE_RANK_KEY+game_mode+stage_num, 0);
		// Ranks follow the same rule as scores: the larger number is kept.
		if (current_rank < rank) {
			mEdit.putInt(GAMEDATA_STAGE_RANK_KEY+game_mode+stage_num, rank);
			mEdit.commit();
		}
	}
	
	public int getScore(int game_mode, int stage_num) {
		return mPref.getInt(GAMEDATA_STAGE_SCORE_KEY+game_mode+stage_num, 0);
	}
	
	public int getRank(int game_mode, int stage_num) {
		return mPref.getInt(GAMEDATA_STAGE_RANK_KEY+game_mode+stage_num, 0);
	}	
}
