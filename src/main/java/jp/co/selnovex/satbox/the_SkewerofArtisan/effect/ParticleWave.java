/*
 * One wave particle: update ages, moves and grows it, and draw renders it as a square texture that
 * fades as it ages.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.effect;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Color;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.GraphicUtil;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Vector3D;

//パーティクルクラス
public class ParticleWave {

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
	 * Skips inactive particles; alpha is 1 minus age over lifespan, e.g. frame 25 of 50 gives 0.5.
	 */
	public void draw(GL10 gl ,int texture ,boolean reload) {

		if(mIsActive == false) return;

		//寿命を100%とした場合、自分の生存率は何%？
		float lifeRate = (float)mFrameNumber / mLifeSpan;

		//生存率を反映した不透明度を得る
		float alpha = 1.0f - lifeRate;

		GraphicUtil.drawTexture(gl, mX, mY, mSize, mSize, texture, 1.0f, 1.0f, 1.0f, alpha, reload);

	}

	public void update() {

		//フレーム数を加算して、寿命を過ぎたかどうかを判定する
		mFrameNumber++;

		// Deactivated on reaching its lifespan, yet still moved once more below.
		if(mFrameNumber >= mLifeSpan){
			mIsActive = false;
		}

		//パーティクルを移動させる
		mX += mMoveX;
		mY += mMoveY;
		mZ += mMoveZ;

		//だんだん大きくする
		if(mSize < 5){	//5までに制限
			// Grows by 0.1 each update while under 5, so from 0 it reaches about 5 after roughly
			// 50 updates.
			mSize += 0.1f;
		}

	}

	//パーティクル移動メソッド
	public void move(Vector3D moveVec) {
		mX += moveVec.x;
		mY += moveVec.y;
		mZ += moveVec.z;
	}
}
