package jp.co.selnovex.satbox.the_SkewerofArtisan.scene;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.the_SkewerofArtisan.GameInfo;
import jp.co.selnovex.satbox.the_SkewerofArtisan.GameThread;
import jp.co.selnovex.satbox.the_SkewerofArtisan.R;
import jp.co.selnovex.satbox.the_SkewerofArtisan.SkewerofArtisan;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main.BreakScore;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main.ComboCounter;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main.GameProduction;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main.GameScore;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main.Stage;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi.CompKusiDate;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi.Effect_kusi;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi.HitTest;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi.Player;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi.Target;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi.TargetParam;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.SoundManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.TextureManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.ranking.Ranking;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Vector2D;

/**
 * 串ゲーム本編: one round.
 *
 * After the lead-in and GO (GameProduction), a touch on the stick area throws the skewer. Each
 * target it skewers counts a combo hit; three complete the skewer, which is kept for the end and
 * scored by accuracy, and a new skewer starts. A throw that hits nothing, or a target that falls
 * off, ends the round: the end-game effect shows the kept skewers, then FINISH, then RESULT, whose
 * buttons retry or go back to the title.
 */
public class MainSceneKusi extends GameScene {

	// 串一本の得点: per skewer, times (accuracy + 1), accuracy being Target.SUCC_TYPE_*
	public static final int SKEWER_SCORE = 10;
	// 皿の位置 (steam rises from it)
	private static final Vector2D PLATE_POS = new Vector2D(-1.0f, 0.3f);

	private SkewerofArtisan mApp;
	private Stage mStage;
	private Player mPlayer;
	private Target mTarget;
	private HitTest mHitTest;
	private Effect_kusi mEffect;
	private CompKusiDate mKusiDate;
	private ComboCounter mCombo;
	private GameScore mGameScore;
	private GameProduction mProduction;
	private SoundManager mSound;

	private int mStickCnt;			// 串に刺さっている数 (last update)
	private int mSuccType;			// 最後に完成した串の精度
	private boolean mEndFlg;		// 終了演出中
	private boolean mPlayFlg;		// BGMを要求した
	private boolean mEntryFlg;		// スコアを登録した

	public MainSceneKusi(Context context) {
		super(context);
		mApp = (SkewerofArtisan)context.getApplicationContext();
		mStage = Stage.getInstance(context);
		mPlayer = Player.getInstance(context);
		mTarget = Target.getInstance(context);
		mHitTest = HitTest.getInstance(context);
		mEffect = Effect_kusi.getInstance(context);
		mKusiDate = CompKusiDate.getInstance(context);
		mCombo = ComboCounter.getInstance(context);
		mGameScore = GameScore.getInstance(context);
		mProduction = GameProduction.getInstance(context);
		mSound = SoundManager.getInstance(context);
	}

	/**
	 * 新しいラウンド. Also runs on retry.
	 */
	@Override
	public void init() {
		int main_tex = TextureManager.getInstance(mContext).getTexture(R.drawable.main_game_kusi);
		int font_tex = TextureManager.getInstance(mContext).getTexture(R.drawable.main_game_kusifont);

		mApp.info.game_mode = GameInfo.MODE_TOUCH;

		// the score first: Target's first target takes it as its level
		mGameScore.init(main_tex);
		mCombo.init(font_tex);
		mProduction.init(mApp.info.game_mode, mApp.info.game_stage_num, main_tex);
		mEffect.init();
		mPlayer.init();
		mTarget.init();
		mHitTest.init();
		mKusiDate.getKusiParam().clear();
		mKusiDate.getStickParam().clear();

		mStickCnt = 0;
		mSuccType = Target.SUCC_TYPE_BAD;
		mEndFlg = false;
		mPlayFlg = false;
		mEntryFlg = false;
	}

	@Override
	public void update() {
		mEffect.update();
		mEffect.effectBackground();
		mProduction.update();

		// GO: the game music starts
		if (mProduction.isStart() && !mPlayFlg) {
			mPlayFlg = true;
			requestPlay(GameThread.PLAY_KUSI);
		}

		// 湯気とメッセージ: a completed skewer starts them, each later update moves them on
		if (mEffect.getSteamFlg()) {
			mEffect.effectSteam(PLATE_POS.x, PLATE_POS.y);
		}
		if (mEffect.getSuccMsgFlg()) {
			mEffect.effectSuccMsg(mSuccType);
		}

		if (mProduction.getState() == GameProduction.STATE_MAIN) {
			if (!mEndFlg) {
				updateMain();
			} else {
				mTarget.getHitFont().update();
				mEffect.effectEndGame();
				if (mEffect.getEndGameFlg()) {
					mProduction.setState(GameProduction.STATE_FINISH);
				}
			}
		}
		mCombo.update();
		mGameScore.update();

		// リザルト: the round's score goes into my ranking once
		if (mProduction.getState() == GameProduction.STATE_RESULT && !mEntryFlg) {
			mEntryFlg = true;
			Ranking.getInstance(mContext).entry(mGameScore.getScore());
		}
		if (mProduction.isRetry()) {
			init();
		} else if (mProduction.isStageSelect()) {
			next(GameThread.SCENE_TITLE);
		}
	}

	private void updateMain() {
		mPlayer.update();
		mHitTest.update();
		mTarget.update();

		// 刺さった
		if (mTarget.getStickCnt() > mStickCnt) {
			mCombo.add();
		}
		mStickCnt = mTarget.getStickCnt();

		// 串の完成
		if (mTarget.getSuccFlag()) {
			ArrayList<TargetParam> targets = mTarget.getTargetParam();
			mSuccType = mTarget.getSuccType();
			mKusiDate.setKusiDate(targets.get(0), targets.get(1), targets.get(2), mPlayer.getStickParam(), mSuccType);
			mGameScore.add(SKEWER_SCORE * (mSuccType + 1));
			mSound.play(SoundManager.SE_COMP, 0);
			mEffect.effectSuccMsg(mSuccType);
			mEffect.effectSteam(PLATE_POS.x, PLATE_POS.y);

			// 次の串
			mPlayer.init();
			mTarget.init();
			mHitTest.init();
			mStickCnt = 0;
		}
		// 空振り、的を落とした
		else if (mPlayer.getMissFlag() || mTarget.getMissFlag()) {
			mEndFlg = true;
			mTarget.getHitFont().add(new Vector2D(0.0f, 0.0f), BreakScore.TYPE_MISS);
		}
	}

	@Override
	public void draw2D(GL10 gl) {
		mStage.draw();
		mEffect.drawBackground();
		mTarget.draw();
		mPlayer.draw();
		mCombo.draw();
		mGameScore.draw();
		mEffect.drawEffect();
		// 開始演出
		if (!mEffect.getMoveFlag()) {
			mEffect.draw();
		}
		if (mEndFlg) {
			mEffect.drawEnd();
		}
		mProduction.draw();
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		float x = toGameX(event.getX());
		float y = toGameY(event.getY());
		if (mProduction.getState() == GameProduction.STATE_MAIN && !mEndFlg) {
			mPlayer.hitCheck(x, y, event);
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mProduction.hitCheck(x, y, event);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			next(GameThread.SCENE_TITLE);
		}
		return true;
	}

	@Override
	public int getScore() {
		return mGameScore.getScore();
	}
}
