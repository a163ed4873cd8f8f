/*
 * Keeps the running score for a round and draws it as a number that counts toward the real total,
 * beside a box that pulses on each change. add and sub change the real total and restart the
 * pulse, update moves the shown value and the pulse along, and draw tints everything yellow once
 * the total passes the ranking high score.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.main;

import android.content.Context;

import jp.co.selnovex.satbox.the_SkewerofArtisan.Global;
import jp.co.selnovex.satbox.the_SkewerofArtisan.R;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.TextureManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.ranking.Ranking;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Color;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.GraphicUtil;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Vector2D;

public class GameScore {

	//ボックス状態
	private static final int BOX_NONE = 0; //何もしていない状態
	private static final int BOX_BIG = 1; //膨らむ
	private static final int BOX_SMALL = 2; //戻す

	//シングルトン
	private static GameScore mSelf = null;

	//コンテキスト
	private Context mContext;

	private int mNumberTex;
	/**
	 * Actual total that getScore returns; mScore is the value on screen, which trails it while
	 * update counts.
	 */
	private int mGetScore;
	private int mScore;
	private int mLength;

	private Vector2D mBoxSize;

	private int mBoxState;

	/**
	 * コンストラクタ
	 */
	private GameScore(Context context){
		mContext = context;

		mGetScore = 0;
		mScore = 0;
		mLength = 1;

		mBoxSize = new Vector2D(0.3f, 0.3f);

		mBoxState = BOX_NONE;
	}

	/**
	 * インスタンス取得
	 * @return
	 */
	public static GameScore getInstance(Context context)
	{
		if(mSelf == null){
			mSelf = new GameScore(context);
		}
		return mSelf;
	}

	public void init(int main_tex){
		mNumberTex = TextureManager.getInstance(mContext).getTexture(R.drawable.number_texture_kusi);

		mGetScore = 0;
		mScore = 0;
		mLength = 1;

		mBoxSize.set(0.3f, 0.3f);
	}

	public void update(){
		// The count rises by 10 a frame, or by 20 while the gap is over 1000; once mScore is at or
		// above the target it is set equal, so a drop from sub shows at once. From 0 toward 25,
		// the shown value goes 10, 20, 30, then 25.
		if(mGetScore - mScore > 1000)
			mScore += 10;
		if(mGetScore > mScore){
			mScore += 10;
		}
		else{
			mScore = mGetScore;
		}

		mLength = Integer.toString(mScore).length();

		switch(mBoxState)
		{
		//箱膨らみ
		case BOX_BIG:
			mBoxSize.x += (0.4f - mBoxSize.x) * 0.1f;
			mBoxSize.y += (0.4f - mBoxSize.y) * 0.1f;
			// Easing never reaches 0.4 exactly, so the 0.395 threshold ends the grow phase; 0.305
			// ends the shrink in the same way.
			if(mBoxSize.x >= 0.395f)
				mBoxState = BOX_SMALL;
			break;
		//箱縮む
		case BOX_SMALL:
			mBoxSize.x += (0.3f - mBoxSize.x) * 0.1f;
			mBoxSize.y += (0.3f - mBoxSize.y) * 0.1f;
			if(mBoxSize.x <= 0.305f)
				mBoxState = BOX_NONE;
			break;
		}
	}

	public void draw() {

		Color color = new Color(1.0f, 1.0f, 1.0f, 1.0f);

		if(mGetScore > Ranking.getInstance(mContext).getHighScore())
			color.set(1.0f, 1.0f, 0.0f, 1.0f);

		GraphicUtil.drawTextureCenter(Global.gl, -1.5f, 1.3f, mBoxSize.x , mBoxSize.y, mNumberTex, 0.5f, 0.5f, 0.25f , 0.125f, color.r, color.g, color.b, color.a, true);
		GraphicUtil.drawNumbers(Global.gl, -1.3f, 1.52f, 0.2f, 0.45f, mNumberTex, mScore,
				String.valueOf(mScore).length(), color.r, color.g, color.b, color.a, false, 3, 2, false);

		// 桁数に応じて後ろのテクスチャの位置をずらす
		float destance = 0.0f;
		// The shift is based on the digit count of mScore, capped at 3. For example, 42
		// gives 2 digits, 0.1, so pos_x = -0.8. A value below 0 gives -0.1.
		if(mScore >= 0)
			destance += 1.0f;
		if(mScore >= 10)
			destance += 1.0f;
		if(mScore >= 100)
			destance += 1.0f;

		destance -= 1.0f;
		destance *= 0.1f;

		float pos_x = -0.9f;
		pos_x += destance;
		GraphicUtil.drawTextureCenter(Global.gl, pos_x, 1.3f, 0.4f , 0.4f, mNumberTex, 0.5f, 0.625f, 0.25f , 0.125f, color.r, color.g, color.b, color.a, true);
	}

	public void add(int score) {
		mGetScore += score;

		// Resetting to 0.3 makes each change pulse from the base size, even if a pulse is under
		// way.
		mBoxSize.set(0.3f, 0.3f);
		mBoxState = BOX_BIG;
	}

	public void sub(int score)
	{
		mGetScore -= score;

		mBoxSize.set(0.3f, 0.3f);
		mBoxState = BOX_BIG;
	}

	public int getScore()
	{
		return mGetScore;
	}
}
