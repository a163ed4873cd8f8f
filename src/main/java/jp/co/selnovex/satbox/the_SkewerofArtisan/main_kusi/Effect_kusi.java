/*
 * Drives the skewer game's on-screen effects on the shared GL context: the opening circle and
 * "Succ!" title, a pulsing charcoal background, steam particles, a sliding mid-game message and
 * the ending sequence. Each effect has a step method called once per frame, which moves counters
 * and positions, and a draw method that renders from that state. init must run before drawing,
 * because it loads the texture ids and resets every counter. The ending drops the completed sticks
 * off screen one by one, then clears both shared lists and raises the end-game flag.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi;

import android.content.Context;

import java.util.Random;

import jp.co.selnovex.satbox.the_SkewerofArtisan.Global;
import jp.co.selnovex.satbox.the_SkewerofArtisan.R;
import jp.co.selnovex.satbox.the_SkewerofArtisan.effect.EffectTouch;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.SoundManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.TextureManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Color;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.GraphicUtil;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Vector2D;

public class Effect_kusi {
	// スタート　中の丸
	private SaucerParam		mSaucer;
	// スタート　Succ! 表示
	private Vector2D		mSuccPos;
	private Vector2D		mSuccSize;
	private float			mSuccAlpha;
	private int				mSuccFrame;
	// 動きのフラグ
	private boolean			mMoveFlag;
	// 炭エフェクト
	private Random			mRand;
	private float			mCharcoalVec;
	private Color			mCharcoalColor;

	// やる気が少し上がった時のエフェクト
	private EffectTouch		mEffect;
	private int				mSteamFrame;
	private boolean			mSteamFlg;

	// 途中出るメッセージ
	private Vector2D		mSuccMsgPos;
	private int				mSuccMsgFrame;
	private boolean			mSuccMsgFlg;
	private int				mSuccMsgType;
	/**
	 * The mid-game message slides in from x 3.0 to x 1.0 and later slides back; the step size is
	 * derived from these two points.
	 */
	private static final Vector2D START_MSG_POS = new Vector2D(3.0f, 0.0f);
	private static final Vector2D END_MSG_POS   = new Vector2D(1.0f, 0.0f);

	// 最後の階だけ演出を適用させる
	private CompKusiDate	mKusiDate;				// 串のデータだけ取得
	private boolean			mEndGameFlg;			// ゲーム終わりフラグ
	private Vector2D		mEndFadeSize;			// 画面を暗くするフェイドのサイズ
	private Vector2D		mEndParenSize;			// 色を薄く点滅する四角形
	private float			mEndParenAlpha;			// 色を薄く点滅する四角形のアルファ
	private boolean			mEndFadeFlg;			// フェイドをかけるかどうかのフラグ
	/**
	 * Set to 10 whenever a stick crosses the rank line; drawEnd shows the rank message only while
	 * this is above zero.
	 */
	private int				mEndFrame;				// 終わったときのNo表示で使う
	/**
	 * Index into the stick list of the stick whose rank is shown; decremented when an earlier
	 * stick is removed, so it keeps pointing at the same stick.
	 */
	private int				mEndMsgNum;				// 順位を表示するときに使う
	private Vector2D		mEndMsgPos;				// 順位を表示するときに使う

	private SoundManager	mSound;
	private Context			mContext;

	/**
	 * Texture ids are valid only after init has run.
	 */
	private int				mMainTex;
	private int				mFontTex;
	private int				mEffectTex;
	
	private static Effect_kusi mSelf;

	// コンストラクタ
	private Effect_kusi(Context context) {
		mContext		= context;
		mSaucer			= new SaucerParam();
		mSound			= SoundManager.getInstance(context);
		mSuccPos		= new Vector2D();
		mSuccSize		= new Vector2D();
		mSuccAlpha		 = 0.0f;
		mSuccFrame		 = 0;
		mMoveFlag		 = false;
		mRand			= new Random();
		mCharcoalVec	= 0.0f;
		mCharcoalColor	= new Color(0.5f, 0.5f, 0.5f, 1.0f);

		mSteamFrame		= 0;
		mSteamFlg		= false;

		mSuccMsgPos		= new Vector2D();
		mSuccMsgFrame	= 0;
		mSuccMsgFlg		= false;
		mSuccMsgType	= 0;

		mKusiDate		= CompKusiDate.getInstance(context);
		mEndGameFlg		= false;
		mEndFadeSize	= new Vector2D();
		mEndParenSize	= new Vector2D();
		mEndParenAlpha	= 0.0f;
		mEndFadeFlg		= false;
		mEndFrame		= 0;
		mEndMsgNum		= 0;
		mEndMsgPos		= new Vector2D();
	}

	// 実態の取得
	public static Effect_kusi getInstance(Context context) {
		if( mSelf == null ) {
			mSelf = new Effect_kusi(context);
		}
		return mSelf;
	}

	// 初期化
	public void init() {
		mMainTex = TextureManager.getInstance(mContext).getTexture(R.drawable.main_game_kusi);
		mFontTex = TextureManager.getInstance(mContext).getTexture(R.drawable.main_game_kusifont);
		mEffectTex = TextureManager.getInstance(mContext).getTexture(R.drawable.effect_p01);

		// パラメータ初期化
		mSaucer.init();
		mSuccPos		= new Vector2D(-1.0f, 0.5f);
		mSuccSize		= new Vector2D(0, 0);
		mSuccAlpha		= 1.0f;
		mSuccFrame		= 0;
		mMoveFlag		= false;

		mEffect			= new EffectTouch(70, 60);

		mSteamFrame		= 0;
		mSteamFlg		= false;

		mSuccMsgPos		= new Vector2D(START_MSG_POS.x, START_MSG_POS.y);
		mSuccMsgFrame	= 0;
		mSuccMsgFlg		= false;
		mSuccMsgType	= 0;

		mEndGameFlg		= false;
		mEndFadeSize	= new Vector2D();
		mEndParenSize	= new Vector2D();
		mEndParenAlpha	= 0.3f;
		mEndFadeFlg		= false;
		mEndFrame		= 0;
		mEndMsgNum		= 0;
		mEndMsgPos		= new Vector2D(1.2f, -0.9f);
	}

	// 更新　　スタートのエフェクトとメインの切り替えに使う
	public void update() {
		// 円エフェクトの更新
		mSaucer.update();
		// The opening hands over to the main game once the circle has reached x 3.0 or beyond with
		// y at least -1.0.
		if( mSaucer.pos.x >= 3.0f && mSaucer.pos.y >= -1.0f)
			mMoveFlag = true;

		// SUCC文字の更新
		mSuccFrame++;
		// The counter is raised before this test, so the title eases during frames 1 to 59, each
		// frame closing 10% of the gap to size 2 by 1. For example, x goes 0 to 0.2, then to 0.38.
		if( mSuccFrame>=0 && mSuccFrame<60 ) {
			mSuccSize.x += (2.0f-mSuccSize.x) * 0.1f;
			mSuccSize.y += (1.0f-mSuccSize.y) * 0.1f;
		}else if( mSuccFrame>120 ) {
			// After frame 120 the alpha falls by 0.05 per frame, reaching about zero around frame
			// 140; the clamp stops it going negative.
			mSuccAlpha -= 0.05f;
			if( mSuccAlpha<0.0f )
				mSuccAlpha = 0.0f;
		}
	}

	// 背景に使用する炭模様
	public void effectBackground() {
		// 背景色の変色
		mCharcoalVec += 0.001f;
		// The step grows by 0.001 each call, so the grey brightens faster and faster from its 0.5
		// start.
		mCharcoalColor.r = mCharcoalColor.r + mCharcoalVec;
		mCharcoalColor.g = mCharcoalColor.g + mCharcoalVec;
		mCharcoalColor.b = mCharcoalColor.b + mCharcoalVec;
		// On passing white, the colour is pinned at white and the step is reset to a random value
		// between -0.03 and -0.01. The step then climbs back by 0.001 per call, so the colour
		// darkens and brightens again.
		if( mCharcoalColor.r > 1.0f ) {
			mCharcoalColor.r = 1.0f;
			mCharcoalColor.g = 1.0f;
			mCharcoalColor.b = 1.0f;
			 mCharcoalVec  = -0.01f + -( ( new Random().nextFloat() ) * 0.02f );
		}
	}

	// やる気が少し上がった時のエフェクト
	public void effectSteam(float plate_X, float plate_Y) {
		switch(mSteamFrame) {
		case 0:
			// The flag is raised only on frame 0 of a cycle and stays up until the counter passes
			// 150, about 151 calls later.
			mSteamFlg = true;
			break;
		}

		// ランダムでエフェクトを出す。指定フレームの時に一定個数出やす
		for( int i=0; i<1; i++ ) {
			// One particle per call, scattered over a 0.6 by 0.2 area from the plate position and
			// drifting up and right.
			float pos_x		= plate_X + mRand.nextFloat() * 0.6f;
			float pos_y		= plate_Y + mRand.nextFloat() * 0.2f;
			float vec_x		= mRand.nextFloat() * 0.01f;
			float vec_y		= mRand.nextFloat() * 0.05f;
			// nextInt() % 3 may be negative, so size ranges from 0.6 to 1.0 in steps of 0.1.
			float size		= 0.8f + (mRand.nextInt() % 3 * 0.1f);
			mEffect.add(pos_x, pos_y-0.1f, 0, new Color(), size, vec_x, vec_y, 0);
		}
		mEffect.update();

		mSteamFrame++;
		if( mSteamFrame > 150 ) {
			mSteamFrame= 0;
			mSteamFlg  = false;
		}
	}
	// 湯気のフラグを返す
	public boolean getSteamFlg() {
		return mSteamFlg;
	}

	// 途中出るメッセージ
	public void effectSuccMsg(int range) {
		// Frame 0 starts a cycle and latches the message type; range changes later in the cycle
		// are ignored until it ends.
		if( mSuccMsgFrame == 0 ) {
			mSuccMsgType = range;
			mSuccMsgFlg	 = true;
		}
		if( mSuccMsgFrame== 30 ) {
			mSound.play(SoundManager.SE_START, 0);
		}

		// 移動量の計算
		float vec_x = (START_MSG_POS.x-END_MSG_POS.x) / 10.0f;
		// 移動
		if( mSuccMsgFrame>50 && mSuccMsgFrame<=60 ) {
			// Step is (3.0 - 1.0) / 10 = 0.2. Frames 51 to 60 make ten steps that bring x from 3.0
			// to 1.0; the bounds checks stop overshoot.
			if( mSuccMsgPos.x > END_MSG_POS.x )
				mSuccMsgPos.x -= vec_x;
		}
		// 戻る	
		if( mSuccMsgFrame>=120 ) {
			// From frame 120 it moves back 0.2 per frame until it reaches the start x again.
			if( mSuccMsgPos.x < START_MSG_POS.x )
				mSuccMsgPos.x += vec_x;
		}

		mSuccMsgFrame++;
		// The counter runs 0 to 150; on reaching 151 the cycle resets and the message is hidden.
		if( mSuccMsgFrame > 150 ) {
			mSuccMsgFrame = 0;
			mSuccMsgFlg   = false;
		}
	}
	// メッセージのフラグを返す
	public boolean getSuccMsgFlg() {
		return mSuccMsgFlg;
	}
	
	// 最後の階に演出を加える
	public void effectEndGame() {
		// フェイドをこの関数が呼び出されるだけでかけとく
		if( !mEndFadeFlg ) {
			// Each call closes 10% of the gap to 4.1 by 3.1. From zero, x passes 4.0 after 36
			// calls and y passes 3.0 after 33, so the fall starts after 36 calls.
			mEndFadeSize.x += (4.1f-mEndFadeSize.x) * 0.1f;
			mEndFadeSize.y += (3.1f-mEndFadeSize.y) * 0.1f;
			if( mEndFadeSize.x >= 4.0f && mEndFadeSize.y >= 3.0f )
				mEndFadeFlg = true;
		}
		
		// Locks the shared stick list for the whole drop, so drawEnd, which locks the same list,
		// never sees it half updated.
		if( mEndFadeFlg && !mEndGameFlg ) {
			// 串たちの落下
			// 何か刺さっているとき
			synchronized( mKusiDate.getStickParam() ){
				// 薄い色の四角形を表示する
				if( mKusiDate.getStickParam().size() > 0 && mEndParenSize.x < 1.5f ) {
					// The pale frame grows toward 1.6 by 2.5 only while sticks remain, and stops
					// easing once x reaches 1.5.
					mEndParenSize.x += (1.6f-mEndParenSize.x) * 0.1f;
					mEndParenSize.y += (2.5f-mEndParenSize.y) * 0.1f;
				}

				for( int i=0; i<mKusiDate.getStickParam().size(); i++ ) {
					StickParam stick = mKusiDate.getStickParam().get(i);

					// 落下させる
					if( i==0 ) {
						// Only the first stick moves, 0.05 per call. Each later stick is placed
						// 1.3 above the one before, so the column falls as one.
						stick.pos.y -= 0.05f;
					}else {
						stick.pos.y = mKusiDate.getStickParam().get(i-1).pos.y + 1.3f;
					}

					// 順位表示の時の格納
					if( stick.pos.y >= 0.275f && stick.pos.y <= 0.325f ) {
						// A stick's y is inside the 0.05-wide band around 0.3 for about one call
						// at this fall speed. That call plays the count sound, shows the rank of
						// stick i and flashes the pale frame to full alpha.
						mSound.play(SoundManager.SE_COUNT, 0);
						mEndFrame	= 10;
						mEndMsgNum	= i;
						mEndParenAlpha = 1.0f;
					}

					// 画面外に出たら消す
					if( stick.pos.y < -2.5f ) {
						// Removing the stick and the three targets at 3i keeps the two lists
						// paired. Each removal shifts the next target down to 3i, so the same
						// index is used three times. Then i is stepped back to revisit the shifted
						// slot.
						mKusiDate.getStickParam().remove(i);
						mKusiDate.getKusiParam().remove(i*3);
						mKusiDate.getKusiParam().remove(i*3);
						mKusiDate.getKusiParam().remove(i*3);
						i--;
						mEndMsgNum--;
					}
				}
				// すべて終わったら終了フレーム
				if( mKusiDate.getStickParam().size() <= 0 ) {
					// Once no sticks remain, the frame shrinks by 10% per call until x is 0.05 or
					// less. Then both lists are emptied and the end flag is set, which also stops
					// this block on later calls.
					if( mEndParenSize.x > 0.05f ) {
						mEndParenSize.x -= mEndParenSize.x * 0.1f;
						mEndParenSize.y -= mEndParenSize.y * 0.1f;
					}else {
						mKusiDate.getKusiParam().clear();
						mKusiDate.getStickParam().clear();
						mEndGameFlg = true;
					}
				}
			}
		}
	}

	// ゲーム終了フラグを返す
	public boolean getEndGameFlg() {
		return mEndGameFlg;
	}

	// 描画
	public void draw() {
		// saucerの描画
		drawTextureCenter(mSaucer.pos, mSaucer.scale, mMainTex, 
							0, 0.625f, 0.5f, 0.25f);
		// succ!表示
		drawTextureCenter(mSuccPos, mSuccSize, mFontTex, 0.0f, 0.125f, 0.5f, 0.125f, new Color(1.0f, 1.0f, 1.0f, mSuccAlpha), true);
	}
	public void drawBackground() {
		// 背景色の表示
		drawTextureCenter(new Vector2D(1.1f, 0.4f), new Vector2D(2.2f, 2.6f), mMainTex, 0.5f, 0.5f, 0.25f, 0.25f, mCharcoalColor, true);
		// 消し
		drawTextureCenter(new Vector2D(1.1f, 0.4f), new Vector2D(2.2f, 2.6f), mMainTex, 0.75f, 0.5f, 0.25f, 0.25f);
	}

	// タッチに触った部分に印を付ける
	public void drawMarker(Vector2D pos, Vector2D scale) {
		// Draws four small markers at the midpoints of the left, right, top and bottom edges of
		// the box given by pos and scale.
		drawTextureCenter(new Vector2D(pos.x+scale.x/2.0f, pos.y), new Vector2D(0.05f, 0.05f), mMainTex, 0.0f, 0.875f, 0.125f, 0.125f);
		drawTextureCenter(new Vector2D(pos.x-scale.x/2.0f, pos.y), new Vector2D(0.05f, 0.05f), mMainTex, 0.0f, 0.875f, 0.125f, 0.125f);
		drawTextureCenter(new Vector2D(pos.x, pos.y+scale.y/2.0f), new Vector2D(0.05f, 0.05f), mMainTex, 0.0f, 0.875f, 0.125f, 0.125f);
		drawTextureCenter(new Vector2D(pos.x, pos.y-scale.y/2.0f), new Vector2D(0.05f, 0.05f), mMainTex, 0.0f, 0.875f, 0.125f, 0.125f);
	}

	// 途中で増えるエフェクト
	public void drawEffect() {
		if( mSteamFlg )
			mEffect.draw(Global.gl, mEffectTex);
		if( mSuccMsgFlg ) {
			// Picks the message cell in the font texture: range parity picks the column (0 or
			// 512), and range 2 or more picks row 768, else row 512, scaled by 1024 to texture
			// units. For example, range 3 gives (0.5, 0.75).
			float pos_x = (mSuccMsgType%2) * 512.0f;
			float pos_y = (mSuccMsgType >= 2 ? 768.0f : 512.0f);
			drawTextureCenter(mSuccMsgPos, new Vector2D(2.0f, 1.5f), mFontTex, 
				pos_x/1024.0f, pos_y/1024.0f, 0.5f, 0.25f);
		}
	}

	// エンドゲーム
	public void drawEnd() {
		// フェイド 黒 Alpha:0.5f
		drawTextureCenter(new Vector2D(0, 0), mEndFadeSize, TextureManager.getInstance(mContext).getTexture(R.drawable.fade), 0, 0, 1, 1, new Color(0, 0, 0, 0.5f), true);

		// The black fade is drawn on every call, but the rest is drawn only between the fade
		// finishing and the end flag rising.
		if( mEndFadeFlg && !mEndGameFlg ) {
			// フェイド灰
			if( mEndParenAlpha > 0.3f ) {
				// After a flash to 1.0, the pale frame fades 0.05 per draw back down to its 0.3
				// resting alpha, in about 14 draws.
				mEndParenAlpha -= 0.05f;
			}
			drawTextureCenter(new Vector2D(0, 0), mEndParenSize, TextureManager.getInstance(mContext).getTexture(R.drawable.fade), 0, 0, 1, 1, new Color(0.5f, 0.5f, 0.5f, mEndParenAlpha), true);

			// 順位表示
			drawTextureCenter(new Vector2D(0, 1.2f), new Vector2D(0.5f, 0.3f), 
				TextureManager.getInstance(mContext).getTexture(R.drawable.number_texture_kusi), 
				0.75f, 0.75f, 0.25f, 0.125f);

			// 本体描画
			if( mKusiDate.getStickParam().size() > 0 ) {
				synchronized(mKusiDate.getStickParam()) {
					for( int i=0; i<mKusiDate.getStickParam().size(); i++ ) {
						// Sticks still at y 3.0 or above are above the visible area and are
						// skipped.
						if( mKusiDate.getStickParam().get(i).pos.y >= 3.0f )
							continue;

						StickParam stick = mKusiDate.getStickParam().get(i);

						// ヒットポジションの設定
						stick.hit_pos = new Vector2D(stick.pos.x + (stick.size.x/2.0f)*1.25f, stick.pos.y);

						// 棒の描画
						Global.gl.glPushMatrix();
						// x and y are swapped in the translate and the quad is turned 90 degrees,
						// so the board is drawn rotated. The 1.25 factor on x matches the one used
						// for the hit point and target gaps.
						Global.gl.glTranslatef(stick.pos.y, stick.pos.x, 0.0f);
						Global.gl.glRotatef(90, 0, 0, 1);
						drawTextureCenter(new Vector2D(), new Vector2D(stick.scale.x*1.25f, stick.scale.y*0.75f), 
							mMainTex, 
							0.0f, 0.5f, 0.5f, 0.125f);
						Global.gl.glPopMatrix();

						// 的の描画
						synchronized(mKusiDate.getKusiParam()) {
							for( int j=0; j<3; j++) {
								// Targets 3i to 3i+2 belong to stick i; each is repositioned from
								// the stick's hit point and its stored gap before drawing.
								TargetParam target = mKusiDate.getKusiParam().get(j+i*3);

								// 的の位置修正
								target.pos = new Vector2D(stick.hit_pos.x - target.gap.x*1.25f, stick.hit_pos.y + target.gap.y);

								// 描画
								Global.gl.glPushMatrix();
								Global.gl.glTranslatef(target.pos.y, target.pos.x, 0.0f);
								Global.gl.glRotatef(90, 0, 0, 1);
								// Target type picks a 128-pixel-wide column of the main texture,
								// at u = 128 * type / 1024.
								drawTextureCenter(new Vector2D(), new Vector2D(target.scale.x*1.25f, target.scale.y), 
									mMainTex, 
									(0.0f+128.0f*target.type)/1024.0f, 0.25f, 0.125f, 0.25f);
								Global.gl.glPopMatrix();
							}
						}
					}
				}

				// 順位表示
				if( mEndFrame > 0 ) {
					// Reads the stick at mEndMsgNum, whose rank value picks the message cell as in
					// drawEffect.
					StickParam set_stick = mKusiDate.getStickParam().get(mEndMsgNum);
					int range = set_stick.range;
					float pos_x = (range%2) * 512.0f;
					float pos_y = (range >= 2 ? 768.0f : 512.0f);
					drawTextureCenter(mEndMsgPos, new Vector2D(1.5f, 1.2f), mFontTex, 
						pos_x/1024.0f, pos_y/1024.0f, 0.5f, 0.25f);
				}
			}
		}
	}

	// 便利関数
	public void drawTextureCenter(Vector2D pos, Vector2D scale, int texture, float tex_pos_x, float tex_pos_y, float tex_size_width, float tex_size_height) {
		// Copies pos and scale, then draws untinted with the reverse flag set.
		drawTextureCenter(new Vector2D(pos.x, pos.y), new Vector2D(scale.x, scale.y), texture, tex_pos_x, tex_pos_y, tex_size_width, tex_size_height, new Color(), true);
	}
	public void drawTextureCenter(Vector2D pos, Vector2D scale, int texture, float tex_pos_x, float tex_pos_y, float tex_size_width, float tex_size_height, Color color, boolean reverse) {
		GraphicUtil.drawTextureCenter(Global.gl, 
			pos.x, pos.y, 
			scale.x, scale.y, 
			texture,
			tex_pos_x, tex_pos_y, tex_size_width, tex_size_height,
			color.r, color.g, color.b, color.a,
			reverse
		);
	}
	
	// 円エフェクトのパラメータを返す
	public SaucerParam getSaucerParam() {
		return mSaucer;
	}
	// 動きのフラグを返す
	public boolean getMoveFlag() {
		return mMoveFlag;
	}
}
