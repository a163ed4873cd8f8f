/*
 * Resolves, each frame, contact between the player's stick and the targets. Stuck targets ride
 * along with the stick's hit point. A stick moving right that reaches a moving target pierces it,
 * scores the hit and plays a sound. A target only touching the stick's body is pushed clear above
 * or below it. The stick and target list come from the Player and Target instances, and the hit
 * flag set here is read and cleared by callers through getHitFlag and setHitFlag.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

import jp.co.selnovex.satbox.the_SkewerofArtisan.main.BreakScore;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.SoundManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Vector2D;

// ヒット処理を行う
public class HitTest {
	private Context			mContext;

	// 当たったか当たってないか
	private boolean			mHitFlag;

	private SoundManager mSound;

	private static HitTest mSelf;

	// コンストラクタ
	private HitTest(Context context) {
		mContext= context;
		mHitFlag= false;
		mSound	= SoundManager.getInstance(mContext);
	}

	// 実態を取得
	public static HitTest getInstance(Context context) {
		if( mSelf == null ) {
			mSelf = new HitTest(context);
		}
		return mSelf;
	}

	// 初期化
	public void init() {
		mHitFlag = false;
	}

	// オスがメスに刺さっているかの判定。メスを体に引き寄せる
	public void update() {
		// 串を取得
		StickParam male = Player.getInstance(mContext).getStickParam();

		// 皿を取得
		ArrayList<TargetParam> female = Target.getInstance(mContext).getTargetParam();
		// The target list is locked for the whole pass, so no other holder of that lock can change
		// it mid-loop.
		synchronized(female) {
			for( int i=0; i<female.size(); i++ ) {
				// あたったターゲットをマーカーの位置に合わせる
				if( female.get(i).state == TargetParam.STATE_STICK ) {
					// A stuck target keeps a fixed offset from the stick's hit point, so it
					// follows the stick.
					female.get(i).pos.x = male.hit_pos.x - female.get(i).gap.x;
					female.get(i).pos.y = male.hit_pos.y - female.get(i).gap.y;
				}
				// The piercing test uses a zero-width line at the hit point, as tall as the stick,
				// and needs the stick moving right. It is tried before the push-away test so a
				// pierced target is not also shoved aside.
				if( female.get(i).state == TargetParam.STATE_MOVE ) {
					// 当たり判定が優先。男と女が重なっているからめり込み防止ってこと
					if( male.vector.x > 0.0f && hitCheckBox(male.hit_pos, new Vector2D(0.0f, male.size.y), female.get(i).pos, female.get(i).size) ) {
						// The hit point snaps to the target centre and the stick stops. gap.y
						// records how far off centre the stick entered.
						male.hit_pos.x = female.get(i).pos.x;
						male.vector.x = 0.0f;
						female.get(i).gap.x = 0.3f;
						female.get(i).gap.y = male.hit_pos.y - female.get(i).pos.y;
						female.get(i).state = TargetParam.STATE_STICK;

						// 刺さっているターゲットはその一つ前からの距離をひねってある(連鎖させる)
						if( i > 0 ) {
							for( int j=i; j>0; j-- ) {
								// Restacks the earlier stuck targets behind the new one, each
								// offset by half the sum of adjacent widths. For example, with the
								// new gap 0.3 and widths 0.6 and 0.4, the previous target gets 0.3
								// + 0.5 = 0.8.
								female.get(j-1).gap.x = female.get(j).gap.x + (female.get(j).size.x+female.get(j-1).size.x)/2.0f;
							}
						}

						// 無造作にスコアの表示位置を決める
						Random rand = new Random();
						// The score popup is offset from the origin by one of -0.4, -0.2, 0, 0.2
						// or 0.4 on each axis.
						float pos_x = 0 + (rand.nextInt(5)-2) * 0.2f;
						float pos_y = 0 + (rand.nextInt(5)-2) * 0.2f;

						// 中心判定を決める
						if( female.get(i).gap.y < 0.2f && female.get(i).gap.y > -0.2f ) {
							// An entry within 0.2 of the target's centre counts as a nice hit;
							// meat types get a different sound from other targets.
							Target.getInstance(mContext).getHitFont().add(new Vector2D(pos_x, pos_y), BreakScore.TYPE_NICE);
							if( female.get(i).type >= TargetParam.TYPE_MEAT_1 && female.get(i).type <= TargetParam.TYPE_MEAT_2 )
								mSound.play(SoundManager.SE_HIT2, 0);
							else
								mSound.play(SoundManager.SE_HIT3, 0);
						}else {
							// 串とターゲットの種類で判定を変えるの処理として入れとく
							if( female.get(i).type >= TargetParam.TYPE_MEAT_1 && female.get(i).type <= TargetParam.TYPE_MEAT_2 )
								Target.getInstance(mContext).getHitFont().add(new Vector2D(pos_x, pos_y), BreakScore.TYPE_MEAT);	// gap.xとgap.yで話した方がいい
							else
								Target.getInstance(mContext).getHitFont().add(new Vector2D(pos_x, pos_y), BreakScore.TYPE_ONION);
							// Off-centre hits score by target type, meat or onion, and share one
							// sound.
							mSound.play(SoundManager.SE_HIT1, 0);
						}

						mHitFlag = true;
					}
					// 男と女が当たったら(女をはじく)
					else if( hitCheckBox(male.pos, male.size, female.get(i).pos, new Vector2D(female.get(i).size.x, female.get(i).watch_size.y)) ) {
						// Pushes the target just clear of the stick on the side its centre is on,
						// using watch_size for the target's height.
						if( male.pos.y < female.get(i).pos.y ) {
							female.get(i).pos.y = male.pos.y + male.size.y/2.0f + female.get(i).watch_size.y/2.0f;
						}else {
							female.get(i).pos.y = male.pos.y - male.size.y/2.0f - female.get(i).watch_size.y/2.0f;
						}
					}
				}
			}
		}
	}

	// ボックス当たり判定
	public boolean hitCheckBox(Vector2D boxA_pos, Vector2D boxA_size, Vector2D boxB_pos, Vector2D boxB_size) {
		// Axis-aligned overlap of two boxes given by centre and size. Edges that only touch count
		// as a hit, and a zero width still hits when the centre lies within the other box's span.
		if(
			boxA_pos.x + boxA_size.x/2.0f >= boxB_pos.x - boxB_size.x/2.0f &&
			boxA_pos.x - boxA_size.x/2.0f <= boxB_pos.x + boxB_size.x/2.0f &&
			boxA_pos.y - boxA_size.y/2.0f <= boxB_pos.y + boxB_size.y/2.0f &&
			boxA_pos.y + boxA_size.y/2.0f >= boxB_pos.y - boxB_size.y/2.0f
		) {
			return true;
		}
		return false;
	}

	// フラグの設定
	public void setHitFlag(boolean flg) {
		mHitFlag = flg;
	}
	// フラグの取得
	public boolean getHitFlag() {
		return mHitFlag;
	}
}
