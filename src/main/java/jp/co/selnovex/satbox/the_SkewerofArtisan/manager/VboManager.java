/*
 * Registry of Vbo objects kept in a static table shared across the process and keyed by the
 * integer IDs below. Loaders register buffers with addVbo, drawing code fetches them with getVbo,
 * and deleteVbo or deleteAll pass each buffer to Vbo.delete with the GL object before dropping it.
 * The constants group models by hundreds: balls 0 to 13, floors 100 to 107, walls 200 to 207,
 * doors 300 to 309, items 400 to 404, straight walls 500 to 504 and no-hole pieces 600 to 604.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.manager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Vbo;

public class VboManager {

	// ボール
	public static final int VBO_BALL_001 = 0;
	public static final int VBO_BALL_002 = 1;
	public static final int VBO_BALL_003 = 2;
	public static final int VBO_BALL_004 = 3;
	public static final int VBO_BALL_005 = 4;
	public static final int VBO_BALL_006 = 5;
	public static final int VBO_BALL_007 = 6;
	public static final int VBO_BALL_008 = 7;
	public static final int VBO_BALL_009 = 8;
	public static final int VBO_BALL_010 = 9;
	public static final int VBO_BALL_011 = 10;
	public static final int VBO_BALL_012 = 11;
	public static final int VBO_BALL_013 = 12;
	public static final int VBO_BALL_014 = 13;
	
	// フロア
	public static final int VBO_FLOOR_001 = 100;
	public static final int VBO_FLOOR_002 = 101;
	public static final int VBO_FLOOR_003 = 102;
	public static final int VBO_FLOOR_004 = 103;
	public static final int VBO_FLOOR_005 = 104;
	public static final int VBO_FLOOR_006 = 105;
	public static final int VBO_FLOOR_007 = 106;
	public static final int VBO_FLOOR_008 = 107;
	
	// 壁
	public static final int VBO_WALL_001 = 200;
	public static final int VBO_WALL_002 = 201;
	public static final int VBO_WALL_003 = 202;
	public static final int VBO_WALL_004 = 203;
	public static final int VBO_WALL_005 = 204;
	public static final int VBO_WALL_006 = 205;
	public static final int VBO_WALL_007 = 206;
	public static final int VBO_WALL_008 = 207;
	
	// ドア
	public static final int VBO_DOOR_001_LEFT = 301;
	/**
	 * In each door pair the right half takes the even ID and the left half the next odd one; for
	 * example, door 003 uses 304 for the right half and 305 for the left.
	 */
	public static final int VBO_DOOR_001_RIGHT = 300;
	public static final int VBO_DOOR_002_LEFT = 303;
	public static final int VBO_DOOR_002_RIGHT = 302;
	public static final int VBO_DOOR_003_LEFT = 305;
	public static final int VBO_DOOR_003_RIGHT = 304;
	public static final int VBO_DOOR_004_LEFT = 307;
	public static final int VBO_DOOR_004_RIGHT = 306;
	public static final int VBO_DOOR_005_LEFT = 309;
	public static final int VBO_DOOR_005_RIGHT = 308;
	
	// アイテム
	public static final int VBO_COIN = 400;
	public static final int VBO_KEY_MAIN = 401;
	public static final int VBO_KEY_PART = 402;
	public static final int VBO_SPEED = 403;
	public static final int VBO_HEALTH = 404;
	
	// 直線
	public static final int VBO_WALL_STRAIGHT_001 = 500;
	public static final int VBO_WALL_STRAIGHT_002 = 501;
	public static final int VBO_WALL_STRAIGHT_003 = 502;
	public static final int VBO_WALL_STRAIGHT_004 = 503;
	public static final int VBO_WALL_STRAIGHT_005 = 504;
	
	// 穴なし
	public static final int VBO_NOHOLE_STRAIGHT_001 = 600;
	public static final int VBO_NOHOLE_STRAIGHT_002 = 601;
	public static final int VBO_NOHOLE_STRAIGHT_003 = 602;
	public static final int VBO_NOHOLE_STRAIGHT_004 = 603;
	public static final int VBO_NOHOLE_STRAIGHT_005 = 604;
	
	
	/**
	 * Any int works as a key, not only the constants. Adding under a key that already exists
	 * replaces the stored Vbo without calling delete on the old one.
	 */
	private static Map<Integer, Vbo> mVbos = new Hashtable<Integer, Vbo>();	
	
	private static VboManager mSelf;
	
	private VboManager() {		
	}
	
	/**
	 * No Context is needed, since all state is static and the instance only serves getVbo.
	 */
	public static VboManager getInstance() {
		if (mSelf == null) {
			mSelf = new VboManager();
		}
		
		return mSelf;	
	}
	public Vbo getVbo(int key) {
		// Returns null for a key that has not been added or has already been deleted.
		return mVbos.get(key);
	}
	/**
	 * VBOを追加する
	 *
	 * @param key キー
	 * @param vbo VBO
	 */
	public static final void addVbo(int key, Vbo vbo) {
		
		mVbos.put(key, vbo);
	}

	/**
	 * VBOを破棄する
	 *
	 * @param gl		GL10
	 * @param key	VBOのキー
	 */
	public static final void deleteVbo(GL10 gl, int key) {
		
		// リソースがあるかどうか
		if(mVbos.containsKey(key) == true){
			Vbo vbo = mVbos.get(key);
			// The GL buffers are freed before the entry is removed, so no allocated buffer is left
			// without a reference.
			vbo.delete(gl);
			mVbos.remove(key);
		}												
	}

	/**
	 * 登録されている全てのVBOを破棄する
	 * 
	 * @param gl		GL10
	 */
	public static final void deleteAll(GL10 gl) {
		
		// The keys are copied first because deleteVbo removes entries from the map during
		// iteration.
		List<Integer> keys = new ArrayList<Integer>(mVbos.keySet());
		for(Integer key:keys) {
			deleteVbo(gl, key);
		}
	}
}
