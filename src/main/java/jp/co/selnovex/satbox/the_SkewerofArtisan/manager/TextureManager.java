/*
 * Maps Android resource IDs to OpenGL texture names in a static table shared across the process.
 * Code that uploads textures registers them with addTexture, drawing code looks them up with
 * getTexture, and deleteTexture or deleteAll free the GL texture and drop its entry.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class TextureManager {

	private static Map<Integer, Integer> mTextures = new Hashtable<Integer, Integer>();	
	
	private static TextureManager mSelf;
	
	private TextureManager(Context context) {		
	}
	
	public static TextureManager getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new TextureManager(context);
		}
		
		return mSelf;	
	}
	public int getTexture(int resId) {
		// For a resId that was never registered, unboxing the null result throws
		// NullPointerException.
		return mTextures.get(resId);
	}
	/**
	 * テクスチャを追加する
	 *
	 * @param resId リソースID
	 * @param texId Openglのテクスチャリソース
	 */
	public static final void addTexture(int resId, int texId) {
		
		mTextures.put(resId, texId);
	}

	/**
	 * テクスチャを破棄する
	 *
	 * @param gl		GL10
	 * @param resId	テクスチャのリソースID
	 */
	public static final void deleteTexture(GL10 gl, int resId) {
		
		// リソースがあるかどうか
		if(mTextures.containsKey(resId) == true){
			// glDeleteTextures takes an array, so the single name is wrapped in a one-element
			// array.
			int texId[] = {mTextures.get(resId)};
			gl.glDeleteTextures(1, texId, 0);

			// The entry is dropped only after the GL name is freed, so a later lookup cannot
			// return a deleted texture.
			mTextures.remove(resId);
		}												
	}

	/**
	 * 登録されている全てのテクスチャを破棄する
	 * 
	 * @param gl		GL10
	 */
	public static final void deleteAll(GL10 gl) {
		
		// The keys are copied first because deleteTexture removes entries from the map while the
		// loop runs.
		List<Integer> keys = new ArrayList<Integer>(mTextures.keySet());
		for(Integer key:keys) {
			deleteTexture(gl, key);
		}
	}

}
