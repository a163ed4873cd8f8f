/*
 * Plays the game's sound effects through one SoundPool held by a lazily created shared instance.
 * The SE_ constants index both the list of loaded sound IDs and the table of the last stream
 * started for each effect. load() must run before play(). remove() releases the pool and sets it
 * to null, and a later load() builds a new one. The flag set by setPlayFlg gates play, stop and
 * setVolume together.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;

import jp.co.selnovex.satbox.the_SkewerofArtisan.R;

public class SoundManager {

	public static final int SE_TITLE = 0;
	public static final int SE_HIT1 = 1;
	public static final int SE_HIT2 = 2;
	public static final int SE_HIT3 = 3;
	public static final int SE_START = 4;
	public static final int SE_COMP = 5;
	public static final int SE_COUNT = 6;
	public static final int SE_REGISTER = 7;
	public static final int SE_DOOR = 8;
	
	/**
	 * The number of effects sets both the pool's limit on simultaneous streams and the size of the
	 * stream table.
	 */
	public static final int SE_MAX = 9;
	
	private ArrayList<Integer> mSoundIDs;
	private int[] mStreamIDs;
	private SoundPool mSoundPool;
	
	private static SoundManager mSelf;
	private Context mContext;
	
	private boolean mPlayFlg;
	
	private SoundManager(Context context) {
		mContext = context;
		mSoundPool = new SoundPool(SE_MAX, AudioManager.STREAM_MUSIC, 0);
		mSoundIDs = new ArrayList<Integer>();
		mStreamIDs = new int[SE_MAX];
		for (int i=0; i<SE_MAX; i++) {
			// -1 marks an effect that has not been played yet.
			mStreamIDs[i] = -1;
		}
		mPlayFlg = true;
	}
	
	public static SoundManager getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new SoundManager(context);
		}
		return mSelf;
	}
	
	public void load() {
		if (mSoundIDs == null) {
			mSoundIDs = new ArrayList<Integer>();
		}
		if (mSoundPool == null) {
			mSoundPool = new SoundPool(SE_MAX, AudioManager.STREAM_MUSIC, 0);
		}
		
		// Clearing first keeps list positions equal to the SE_ values, so the loads below must
		// follow constant order; for example, position 4 is se_start for SE_START.
		mSoundIDs.clear();
		mSoundIDs.add(mSoundPool.load(mContext, R.raw.se_title, 1));
		mSoundIDs.add(mSoundPool.load(mContext, R.raw.se_fly, 1));
		mSoundIDs.add(mSoundPool.load(mContext, R.raw.se_niku, 1));
		mSoundIDs.add(mSoundPool.load(mContext, R.raw.se_negi, 1));
		mSoundIDs.add(mSoundPool.load(mContext, R.raw.se_start, 1));
		mSoundIDs.add(mSoundPool.load(mContext, R.raw.se_dekitayo, 1));
		mSoundIDs.add(mSoundPool.load(mContext, R.raw.se_count, 1));
		mSoundIDs.add(mSoundPool.load(mContext, R.raw.se_register, 1));
		mSoundIDs.add(mSoundPool.load(mContext, R.raw.se_door03, 1));
	}
	
	public void play(int id, int loop) {
		if (mPlayFlg) {
			// Both channels play at 0.89 volume with priority 1 and rate 1. Only the newest stream
			// for each effect is remembered, so stop and setVolume act on the latest playback.
			mStreamIDs[id] = mSoundPool.play(mSoundIDs.get(id), 0.89f, 0.89f, 1, loop, 1f);
		}
	}
	
	public void stop(int id) {
		if (mPlayFlg) {	
			mSoundPool.stop(mStreamIDs[id]);
		}
	}
	
	public void setVolume(int id, float left_volume, float right_volume) {
		if (mPlayFlg) {
			mSoundPool.setVolume(mStreamIDs[id], left_volume, right_volume);
		}
	}
	
	public void remove() {
		for (int i=0; i<SE_MAX; i++) {
			if (i != -1) {
				mSoundPool.stop(mStreamIDs[i]);
			}
		}
		mSoundPool.release();
		// Nulling the pool lets load() recognise that it must create a new one.
		mSoundPool = null;
	}
	
	public void setPlayFlg(boolean flg) {
		mPlayFlg = flg;
	}
	
}
