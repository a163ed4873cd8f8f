/*
 * Holds, in one shared instance, the skewers completed during play. Each setKusiDate call appends
 * three targets and one stick. Stick i therefore pairs with entries 3i to 3i+2 of the target list.
 * The getters hand out the live lists, which the ending effect locks, reads and drains.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi;

import android.content.Context;

import java.util.ArrayList;

//=============================================================
//		コンプリートしたデータのやりとりのクラス
//
//=============================================================
public class CompKusiDate {
	private ArrayList<TargetParam> mKusiParam;						// ピンポイントの当たり判定用オス
	private ArrayList<StickParam> mStickParam;						// 棒全体　これすべて幅を0固定で考える

	private static CompKusiDate mSelf;

	// コンストラクタ
	private CompKusiDate(Context context) {		
		// 初期化
		mKusiParam		= new ArrayList<TargetParam>();
		mStickParam		= new ArrayList<StickParam>();
	}

	// 実態の取得
	public static CompKusiDate getInstance(Context context) {
		if( mSelf == null ) {
			mSelf = new CompKusiDate(context);
		}
		return mSelf;
	}

	// データ書き込み
	public synchronized void setKusiDate(
								TargetParam target_1, 
								TargetParam target_2, 
								TargetParam target_3, 
								StickParam stick, 
								int range) {
		mKusiParam.add(new TargetParam(target_1));
		mKusiParam.add(new TargetParam(target_2));
		mKusiParam.add(new TargetParam(target_3));
		// range is stored with the stick. It later chooses which rank message is drawn when that
		// stick passes the rank line.
		mStickParam.add(new StickParam(stick, range));
	}

	// データの取得
	public ArrayList<TargetParam> getKusiParam() {
		return mKusiParam;
	}
	public ArrayList<StickParam> getStickParam() {
		return mStickParam;
	}
}
