/*
 * Runs the start, finish and result sequences around a round of play as a frame-driven state
 * machine held in one shared instance. update moves mState from STATE_START to STATE_MAIN by
 * counting frames. STATE_FINISH is entered only through setState; update then plays the finish
 * banner, stores the score and rank through GameDataManager, and enters STATE_RESULT. draw renders
 * what the current state shows, and hitCheck turns taps on the result screen into the stage-select
 * or retry flags that callers poll. init must run before each round to load textures and reset the
 * counters and flags.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.main;

import android.content.Context;
import android.view.MotionEvent;

import java.util.Random;

import jp.co.selnovex.satbox.the_SkewerofArtisan.Global;
import jp.co.selnovex.satbox.the_SkewerofArtisan.R;
import jp.co.selnovex.satbox.the_SkewerofArtisan.SkewerofArtisan;
import jp.co.selnovex.satbox.the_SkewerofArtisan.effect.EffectTouch;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.GameDataManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.SoundManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.TextureManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.ranking.Ranking;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Color;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.GraphicUtil;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.RankData;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Vector2D;

/**
 * ゲーム演出
 *
 */
public class GameProduction{

	//ゲーム状態
	public static final int STATE_START = 0; //ゲームスタート前
	public static final int STATE_MAIN = 1; //ゲームメイン
	public static final int STATE_FINISH = 2; //クリア
	public static final int STATE_RESULT = 3; //リザルト画面

	//シングルトン
	private static GameProduction mSelf = null;

	//コンテキスト
	private Context mContext;

	private int mFontTex; //フォントテクスチャ

	private int mState; //ゲーム状態
	/**
	 * Counts update calls within the current state and is reset to 0 on each change made by
	 * update, so the timings in update are relative to when the state began.
	 */
	private int mFrame; //フレーム数

	/**
	 * Width and height of the FINISH banner, eased up from 0,0 during STATE_FINISH.
	 */
	private Vector2D mFinishSize; //FINISHテクスチャのサイズ

	private float mGoAlpha; //GOテクスチャのアルファ値
	private float mFinishAlpha; //FINISHテクスチャのアルファ値


	/**
	 * Raised on each update during frames 120 to 139 of STATE_START, and cleared when isStart
	 * reads it.
	 */
	private boolean mIsStart; // スタート判定
	/**
	 * Set by hitCheck and cleared only by init; the getters leave it set.
	 */
	private boolean mIsStageSelect; // ステージセレクト
	private boolean mIsRetry; //リトライ判定
	private GameDataManager mGameDataManager;
	private GameScore mGameScore;
	private SoundManager mSound;
	private int mGameMode;
	private int mScore;
	/**
	 * Best score stored for this mode and stage before the current result is written; read at the
	 * end of STATE_FINISH and compared with mScore to start the new-record banner.
	 */
	private int mHighScore;

	private int mStageNum; // ステージ番号

	private int mNumberTex;
	private int mResultTex;
	/**
	 * Stars shown on the result screen, 0 to 3, raised one step per threshold in STATE_RESULT.
	 */
	private int mRank;

	private boolean mNewRecordFlg;
	private Vector2D mNewRecordSize;

	private SkewerofArtisan mApp;
	private EffectTouch mEffectTouch;
	private Random mRand;

	private int mTitleTex;

	private int mMainTex;
	/**
	 * コンストラクタ
	 */
	private GameProduction(Context context) {
		mContext = context;

		mState = STATE_START;
		mFrame = 0;

		mFinishSize = new Vector2D(0,0);

		mGoAlpha = 1.0f;
		mFinishAlpha = 1.0f;

		mIsStart = false;
		mIsStageSelect = false;
		mIsRetry = false;

		mGameDataManager = GameDataManager.getInstance(mContext);
		mGameScore = GameScore.getInstance(context);
		mSound = SoundManager.getInstance(context);

		mScore = 0;
		// init sets this to 0 and STATE_FINISH replaces it with the stored score, so this value
		// holds only until the first init.
		mHighScore = Ranking.getInstance(mContext).getHighScore();
		mStageNum = 0;
		mRank = 0;

		mNewRecordFlg = false;
		mNewRecordSize = new Vector2D(0,0);

		mApp = (SkewerofArtisan)mContext.getApplicationContext();

		mEffectTouch = new EffectTouch(180, 25);

		mRand = new Random();

		mFinishFlg = false;
	}

	/**
	 * インスタンス取得
	 * @return
	 */
	public static GameProduction getInstance(Context context)
	{
		// The first context passed is kept for the life of the instance; later calls ignore their
		// argument.
		if(mSelf == null){
			mSelf = new GameProduction(context);
		}
		return mSelf;
	}

	/**
	 * 初期化
	 */
	public void init(int game_mode, int stage_num, int main_tex)
	{
		// main_tex is kept only so that a retry in hitCheck can call init again with the same
		// arguments.
		mMainTex = main_tex;
		mFontTex = TextureManager.getInstance(mContext).getTexture(R.drawable.main_game_kusifont);
		mResultTex = TextureManager.getInstance(mContext).getTexture(R.drawable.result);
		mNumberTex = TextureManager.getInstance(mContext).getTexture(R.drawable.number_texture_kusi);
		mTitleTex = TextureManager.getInstance(mContext).getTexture(R.drawable.title_kusi);

		mGameMode = game_mode;

		mStageNum = stage_num;

		mState = STATE_START;
		mFrame = 0;

		mFinishSize.set(0.0f, 0.0f);

		mGoAlpha = 1.0f;
		mFinishAlpha = 1.0f;

		mIsStart = false;
		mIsStageSelect = false;
		mIsRetry = false;

		mHighScore = 0;
		mScore = 0;

		mNewRecordFlg = false;
		mNewRecordSize = new Vector2D(0.0f, 0.0f);

		// A new EffectTouch replaces the old one, so particles from the previous result screen do
		// not carry over.
		mEffectTouch = new EffectTouch(180, 25);

		mRank = 0;

		// Cleared so that the next STATE_FINISH zeroes its frame count again.
		mFinishFlg = false;
	}

	/**
	 * 更新
	 */
	public void update()
	{
		switch(mState){
		case STATE_START:
			mFrame++;
			// GO is drawn from frame 120, the start sound plays at exactly frame 120, and play
			// begins at frame 180.
			if(mFrame >= 120 && mFrame < 140)
				mIsStart = true;

			if(mFrame == 120){
				mSound.play(SoundManager.SE_START, 0);
			}

			if(mFrame >= 180){
				mState = STATE_MAIN;
				mFrame = 0;
			}
			break;
		case STATE_FINISH:
			// setState enters this state without touching mFrame, so the first update here zeroes
			// the counter and plays the sound; mFinishFlg keeps that from repeating until init.
			if(!mFinishFlg)
			{
				mFinishFlg = true;
				mFrame = 0;
				mSound.play(SoundManager.SE_START ,0);
			}
			mFrame++;
			if(mFrame >= 0 && mFrame < 70){
				// Each frame closes 7.5% of the gap to 1.5 by 1.0: from 0 the width goes 0.1125,
				// then 0.2166, nearing 1.5 without reaching it.
				mFinishSize.x += (1.5f - mFinishSize.x)* 0.075f;
				mFinishSize.y += (1.0f - mFinishSize.y)* 0.075f;
			}

			if(mFrame >= 70 && mFrame < 90){
				mFinishSize.x += (2.0f - mFinishSize.x)* 0.1f;
				mFinishSize.y += (1.2f - mFinishSize.y)* 0.1f;

				// Starting at 1.0 and losing 0.05 a frame for 20 frames, alpha ends near 0; the
				// clamp keeps it from going below 0.
				mFinishAlpha -= 0.05f;
				if(mFinishAlpha <= 0.0f)
					mFinishAlpha = 0.0f;
			}

			if(mFrame >=90){
				mState = STATE_RESULT;
				// The stored score is read before putScore runs, so mHighScore holds the earlier
				// best for the comparison on the result screen.
				mHighScore = mGameDataManager.getScore(mGameMode, mStageNum);
				mGameDataManager.putScore(mGameMode, mStageNum, mGameScore.getScore());
				mFrame = 0;
				// Rank counts how many multiples of RankData.rank[0] the score reaches, up to 3:
				// with a base of 1000, a score of 2500 passes the first two checks and gives rank
				// 2.
				int rank = 0;
				long base_rank = RankData.rank[0];
				if(mRank == 0 && mGameScore.getScore() >= base_rank)
					rank = 1;
				if(mRank == 0 && mGameScore.getScore() >= (base_rank * 2L))
					rank = 2;
				if(mRank == 0 && mGameScore.getScore() >= (base_rank * 3L))
					rank = 3;
				// The rank is stored under the mode and stage from the application's info, not
				// under mGameMode and mStageNum.
				mGameDataManager.putRank(mApp.info.game_mode, mApp.info.game_stage_num, rank);
				mSound.play(SoundManager.SE_REGISTER, 0);
			}
			break;
		case STATE_RESULT:

			mScore = mGameScore.getScore();

			// The three checks run in order within one update, so a score of three times the base
			// raises mRank from 0 to 3 in a single frame. Each step spawns 30 particles at that
			// star's x (-0.48, 0.02 or 0.52, as in draw), drifting by a random amount in [-0.02,
			// 0.02) on each axis.
			if(mRank == 0 && mScore >= RankData.rank[0])
			{
				mRank = 1;

				for(int i = 0;i < 30;i++)
				{
					float e_move_x = (mRand.nextFloat() * 0.04f - 0.02f);
					float e_move_y = (mRand.nextFloat() * 0.04f - 0.02f);
					mEffectTouch.add(-0.48f, 0.1f, 0.0f, new Color(), 0.15f, e_move_x, e_move_y, 0.0f);
				}
			}
			if(mRank == 1 && mScore >= RankData.rank[0] * 2L)
			{
				mRank = 2;

				for(int i = 0;i < 30;i++)
				{
					float e_move_x = (mRand.nextFloat() * 0.04f - 0.02f);
					float e_move_y = (mRand.nextFloat() * 0.04f - 0.02f);
					mEffectTouch.add(0.02f, 0.1f, 0.0f, new Color(), 0.15f, e_move_x, e_move_y, 0.0f);
				}
			}
			if(mRank == 2 && mScore >= RankData.rank[0] * 3L)
			{
				mRank = 3;

				for(int i = 0;i < 30;i++)
				{
					float e_move_x = (mRand.nextFloat() * 0.04f - 0.02f);
					float e_move_y = (mRand.nextFloat() * 0.04f - 0.02f);
					mEffectTouch.add(0.52f, 0.1f, 0.0f, new Color(), 0.15f, e_move_x, e_move_y, 0.0f);
				}
			}
			// The flag makes the banner start only once. It begins at 3.6 by 1.8 and each frame
			// closes 10% of the gap to 1.2 by 0.6, so the width goes 3.36, then 3.144.
			if(mHighScore < mScore  && !mNewRecordFlg)
			{
				mNewRecordFlg = true;
				mNewRecordSize.set(3.6f,1.8f);
			}

			if(mNewRecordFlg)
			{
				mNewRecordSize.x += (1.2f - mNewRecordSize.x) * 0.1f;
				mNewRecordSize.y += (0.6f - mNewRecordSize.y) * 0.1f;
			}
			break;
		}

		// Particles keep moving in every state, not only on the result screen.
		mEffectTouch.update();
	}

	/**
	 * Set on the first STATE_FINISH update and cleared by init, so the finish setup runs once per
	 * round.
	 */
	private boolean mFinishFlg;
	/**
	 * 描画
	 */
	public void draw()
	{
		switch(mState){
		case STATE_START:
			//GO描画
			if(mFrame >= 120){
				// GO stays on screen from frame 120 until update switches to STATE_MAIN at frame
				// 180.
				GraphicUtil.drawTextureCenter(Global.gl, 0.0f, 0.0f ,2.0f, 1.0f, mFontTex, 0.0f, 0.0f, 0.75f , 0.125f, 1.0f, 1.0f, 1.0f, mGoAlpha, true);
			}
			break;
		case STATE_MAIN:
			//メイン中
			break;
		case STATE_FINISH:
			//FINISH描画
			GraphicUtil.drawTextureCenter(Global.gl, 0.0f, 0.0f ,mFinishSize.x, mFinishSize.y, mFontTex, 0.0f, 0.125f * 2, 0.625f , 0.125f, 1.0f, 1.0f, 1.0f, mFinishAlpha, true);
			break;
		case STATE_RESULT:
		{
			//リザルト描画

			//TITLE
			GraphicUtil.drawTextureCenter(Global.gl, 0.0f , -0.2f, 4.5f,  1.7f, mTitleTex, 0.5f, 0.0f, 0.390625f, 0.125f, 1.0f, 1.0f, 1.0f, 1.0f, true);

			//ステージセレクト
			GraphicUtil.drawTextureCenter(Global.gl, -1.4f , 0.0f, 0.6f,  0.7f, mResultTex, 0.5f, 0.0f, 0.25f, 0.25f, 1.0f, 1.0f, 1.0f, 1.0f, true);
			GraphicUtil.drawTextureCenter(Global.gl, -1.42f , -0.45f, 0.6f,  0.475f, mResultTex, 0.0f, 0.75f, 0.25f, 0.25f, 1.0f, 1.0f, 1.0f, 1.0f, true);

			//リトライ
			GraphicUtil.drawTextureCenter(Global.gl, 1.4f , 0.0f, 0.6f,  0.7f, mResultTex, 0.75f, 0.0f, 0.25f, 0.25f, 1.0f, 1.0f, 1.0f, 1.0f, false);
			GraphicUtil.drawTextureCenter(Global.gl, 1.42f , -0.45f, 0.6f,  0.475f, mResultTex, 0.25f, 0.75f, 0.25f, 0.25f, 1.0f, 1.0f, 1.0f, 1.0f, true);

			//串
			for(int i = 0;i < 3;i++)
			{
				// Three empty skewer slots at x -0.48, 0.02 and 0.52; the stars drawn next cover
				// the first mRank of them.
				GraphicUtil.drawTextureCenter(Global.gl, -0.48f + (0.5f * i) , 0.1f, 0.5f,  0.7f, mResultTex, 0.0f, 0.0f , 0.25f, 0.25f, 1.0f, 1.0f, 1.0f, 1.0f, false);
			}

			//星
			for(int i = 0;i < mRank;i++)
			{
				GraphicUtil.drawTextureCenter(Global.gl, -0.48f + (0.5f * i) , 0.1f, 0.5f,  0.7f, mResultTex, 0.25f, 0.0f , 0.25f, 0.25f, 1.0f, 1.0f, 1.0f, 1.0f, false);
			}

			//SCORE
			GraphicUtil.drawTextureCenter(Global.gl, -0.6f , -0.32f, 0.7f,  0.7f, mResultTex, 0.0f, 0.25f, 0.25f, 0.25f, 1.0f, 1.0f, 1.0f, 1.0f, false);
			GraphicUtil.drawNumbers(Global.gl, -0.075f, -0.15f, 0.3f, 0.3f, mNumberTex, mScore,
					String.valueOf(mScore).length(), 1.0f, 1.0f, 1.0f, 1.0f, false, 4, 3, false);

			//HIGH_SCORE
			GraphicUtil.drawTextureCenter(Global.gl, -0.6f , -0.55f, 0.7f,  0.7f, mResultTex, 0.25f, 0.25f, 0.25f, 0.25f, 1.0f, 1.0f, 1.0f, 1.0f, true);
			GraphicUtil.drawNumbers(Global.gl, -0.1f, -0.45f, 0.2f, 0.2f, mNumberTex, mHighScore,
					String.valueOf(mHighScore).length(), 1.0f, 1.0f, 1.0f, 1.0f, false, 3, 2, false);

			//NEWRECORD
			if(mNewRecordFlg)
			{
				// The push and pop keep the 0.7 shift to the banner, so later drawing keeps its
				// transform.
				Global.gl.glPushMatrix();
				{
					Global.gl.glTranslatef(0.7f, -0.0f, 0.0f);
					GraphicUtil.drawTextureCenter(Global.gl, 0.0f , -0.5f, mNewRecordSize.x , mNewRecordSize.y , mResultTex, 0.0f, 0.5f, 0.5f, 0.25f, 1.0f, 1.0f, 1.0f, 1.0f, true);
				}
				Global.gl.glPopMatrix();
			}

			break;
		}
		}
	}

	/**
	 * Reports mIsStart and clears it, so a single raise is seen by only one call.
	 */
	public boolean isStart()
	{
		if(mIsStart){
			mIsStart = false;
			return true;
		}
		return false;
	}

	/**
	 * Leaves mFrame as it is; on STATE_FINISH, update zeroes it through mFinishFlg.
	 */
	public void setState(int state){
		mState = state;
	}

/**
 * タッチ位置とステージセレクト・リトライボタンの当たり判定
 *
 * @param screen_x
 * @param screen_y
 * @param event
 */
	public synchronized void hitCheck(float screen_x, float screen_y, MotionEvent event) {
		// Taps are ignored outside the result screen, so the buttons cannot fire while they are
		// not drawn.
		if(mState != STATE_RESULT)
			return;

		// The tap is treated as a 0.1 square, and the buttons are 0.7 squares at x = ±1.4, y = 0,
		// the same centres draw uses. A tap at (-1.1, 0.2) spans x -1.15 to -1.05, which overlaps
		// the back box's -1.75 to -1.05, so stage select is chosen.
		Vector2D pos = new Vector2D(screen_x , screen_y);
		Vector2D size = new Vector2D(0.1f, 0.1f);

		Vector2D back_pos = new Vector2D(-1.4f, 0.0f);
		Vector2D back_size =  new Vector2D(0.7f, 0.7f);

		Vector2D retry_pos = new Vector2D(1.4f, 0.0f);
		Vector2D retry_size =  new Vector2D(0.7f, 0.7f);

		if(hitCheckBox(pos, size, back_pos, back_size))
		{
			mIsStageSelect = true;
		}
		else if(hitCheckBox(pos, size, retry_pos, retry_size))
		{
			// init clears mIsRetry along with the rest of the round state, so the flag must be set
			// after it.
			init(mGameMode, mStageNum, mMainTex);
			mIsRetry = true;
		}
	}

	/**
	 * Overlap test on boxes given by centre and full size; the comparisons are inclusive, so edges
	 * that only touch still count as a hit.
	 */
	protected boolean hitCheckBox(Vector2D pos1 , Vector2D size1, Vector2D pos2 , Vector2D size2)
	{
		if(pos1.x + (size1.x / 2.0f) >= pos2.x - (size2.x / 2.0f)
				&& pos1.x - (size1.x / 2.0f) <= pos2.x + (size2.x / 2.0f)
				&& pos1.y - (size1.y / 2.0f) <= pos2.y + (size2.y / 2.0f)
				&& pos1.y + (size1.y / 2.0f) >= pos2.y - (size2.y / 2.0f))
		{
			return true;
		}
		return false;
	}

	/**
	 * Stays true until init runs, so every poll after the tap sees it.
	 */
	public boolean isStageSelect()
	{
		return mIsStageSelect;
	}

	public int getState()
	{
		return mState;
	}

	public boolean isRetry()
	{
		return mIsRetry;
	}


}
