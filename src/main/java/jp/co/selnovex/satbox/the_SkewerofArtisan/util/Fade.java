package jp.co.selnovex.satbox.the_SkewerofArtisan.util;

import android.content.Context;

import jp.co.selnovex.satbox.the_SkewerofArtisan.Global;
import jp.co.selnovex.satbox.the_SkewerofArtisan.R;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.TextureManager;

/**
 * シーン遷移のフェード: after setIn() the screen darkens to black over FADE_FRAME updates; isDraw()
 * stays true until it is fully black.
 */
public class Fade {
	public static final int FADE_FRAME = 30;

	private Context mContext;
	private float mAlpha;
	private boolean mIsDraw;

	public Fade(Context context) {
		mContext = context;
		mAlpha = 0.0f;
		mIsDraw = false;
	}

	// フェード開始
	public void setIn() {
		mAlpha = 0.0f;
		mIsDraw = true;
	}

	public void update() {
		if (mIsDraw) {
			mAlpha += 1.0f / FADE_FRAME;
			if (mAlpha >= 1.0f) {
				mAlpha = 1.0f;
				mIsDraw = false;
			}
		}
	}

	public boolean isDraw() {
		return mIsDraw;
	}

	// 画面全体に黒を重ねる
	public void draw() {
		GraphicUtil.drawTextureCenter(Global.gl, 0.0f, 0.0f, 4.0f, 3.1f,
				TextureManager.getInstance(mContext).getTexture(R.drawable.fade),
				0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, mAlpha, true);
	}
}
