/*
 * One touch particle: update ages and moves it, and draw renders it as a square texture whose
 * opacity rises then falls over its life.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.effect;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Color;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.GraphicUtil;

//パーティクルクラス
public class TouchParticle {

	//現在の位置
	public float mX = 0.0f;
	public float mY = 0.0f;
	public float mZ = 0.0f;

	//色(0.0～1.0)
	public Color mColor = new Color();

	//サイズ
	public float mSize = 0.0f;

	//有効フラグ
	public boolean mIsActive = false;

	//移動量
	public float mMoveX = 0.0f;
	public float mMoveY = 0.0f;
	public float mMoveZ = 0.0f;

	//自分が生まれてからのフレーム数
	public int mFrameNumber = 0;

	//パーティクルの寿命
	public int mLifeSpan = 50;

	/**
	 * Alpha is twice the age fraction up to half life, then 1 minus it; e.g. life 50, frame 20
	 * gives 0.8, frame 35 gives 0.3.
	 */
	public void draw(GL10 gl ,int texture ,boolean reload) {

		if(mIsActive == false) return;

		//寿命を100%とした場合、自分の生存率は何%？
		float lifeRate = mFrameNumber / (float)mLifeSpan;

		//寿命半分までは不透明度アルファを，だんだん上げる
		//寿命半分以降は、だんだん下げる
		float alpha = 0.0f;
		if(lifeRate <= 0.5f)	alpha = lifeRate*2.0f;
		else					alpha = 1.0f - lifeRate;

		GraphicUtil.drawTexture(gl, mX, mY, mSize, mSize, texture, 1.0f, 1.0f, 1.0f, alpha, reload);

	}

	public void update() {

		//フレーム数を加算して、寿命を過ぎたかどうかを判定する
		mFrameNumber++;

		// Deactivated at its lifespan but still moved once more.
		if(mFrameNumber >= mLifeSpan){
			mIsActive = false;
		}

		//パーティクルを移動させる
		mX += mMoveX;
		mY += mMoveY;
		mZ += mMoveZ;
	}
}
