/*
 * Keeps a fixed pool of ParticleWave objects, created in the constructor with one shared lifespan
 * and reused. add activates the first free slot, update advances each active particle, and draw
 * renders each active one as a textured two-triangle quad with additive blending, its opacity
 * rising over the first half of life and falling over the second.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.effect;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.co.selnovex.satbox.the_SkewerofArtisan.util.GraphicUtil;

//波紋パーティクル管理機
public class ParticleWaveSystem {
	//最大容量
	public final int mCapacity;
	/**
	 * Fixed-size pool; slots are never replaced, only toggled through mIsActive.
	 */
	private ParticleWave mParticles[];

	/**
	 * Built once by draw on the first call that finds an active particle; until then mMake stays
	 * false and texCoords is refilled each call.
	 */
	private FloatBuffer coordBuffer;
	private boolean mMake;

	public ParticleWaveSystem(int capacity ,int lifeSpan) {
		mCapacity = capacity;

		//パーティクルの実体は、あらかじめ作っておいてリサイクルする
		mParticles = new ParticleWave[ mCapacity ];
		for(int i = 0; i < mCapacity; i++) {
			mParticles[i] = new ParticleWave();
			mParticles[i].mLifeSpan = lifeSpan;
		}
		mMake = false;
	}

	/**
	 * Takes the first inactive slot; with every slot active the call does nothing. Colour and move
	 * step keep their earlier values.
	 */
	public void add(float x, float y, float z) {
		ParticleWave[] particles = mParticles;

		//空きを見つける
		for(int i = 0; i < mCapacity; i++) {
			if(particles[i].mIsActive == true) continue;

			particles[i].mIsActive = true;
			particles[i].mX = x;
			particles[i].mY = y;
			particles[i].mZ = z;
			particles[i].mSize = 0.0f;
			particles[i].mFrameNumber = 0;
			break;
		}
	}

	public void draw(GL10 gl ,int texture) {

		int vertexIndex = 0;
		int colorIndex = 0;
		int texCoordIndex = 0;

		ParticleWave[] particles = mParticles;

		//頂点とカラーの配列
		//最初に6頂点分確保
		float[] vertices = GraphicUtil.getVertices(6*3);
		float[] colors = GraphicUtil.getColors(6*4);
		float texCoords[] = GraphicUtil.getCoords(6*2);

		//ブレンド设定
		gl.glEnable(GL10.GL_BLEND);
		// Additive blending so overlapping waves brighten; reset to SRC_ALPHA, ONE_MINUS_SRC_ALPHA
		// at the end of draw.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA ,GL10.GL_ONE);

		//テクスチャ設定
		gl.glEnable(GL10.GL_TEXTURE_2D);

		//今回使用する頂点配列、カラー配列、テクスチャ配列だけを有効にする
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		//テクスチャ座標データを最初に一度だけ作成する
		if(mMake == false){
			//最初の頂点
			texCoords[texCoordIndex++] = 0.0f;
			texCoords[texCoordIndex++] = 0.0f;

			//2頂点目
			texCoords[texCoordIndex++] = 1.0f;
			texCoords[texCoordIndex++] = 0.0f;

			//3頂点目
			texCoords[texCoordIndex++] = 0.0f;
			texCoords[texCoordIndex++] = 1.0f;

			//4頂点目
			texCoords[texCoordIndex++] = 1.0f;
			texCoords[texCoordIndex++] = 0.0f;

			//5頂点目
			texCoords[texCoordIndex++] = 0.0f;
			texCoords[texCoordIndex++] = 1.0f;

			//最後の頂点
			texCoords[texCoordIndex++] = 1.0f;
			texCoords[texCoordIndex++] = 1.0f;
		}

		for (int i = 0; i < mCapacity; i++) {
			if(particles[i].mIsActive == false) continue;

			//パーティクルのx,y座標から順番に頂点を作っていく

			//中心座標
			float x = 0;
			// The quad is built around the origin and placed by glTranslatef below.
			float y = 0;
			float size = particles[i].mSize;

			//上下左右の端
			float left	= -0.5f * size + x;
			float right = 0.5f * size + x;
			float top	= 0.5f * size + y;
			float bottom= -0.5f * size + y;

			// Triangles left-top, right-top, left-bottom and right-top, left-bottom, right-bottom;
			// the texture coordinates follow this order.
			vertices[vertexIndex++] = left;
			vertices[vertexIndex++] = top;
			vertices[vertexIndex++] = 0.0f;	//0

			vertices[vertexIndex++] = right;
			vertices[vertexIndex++] = top;
			vertices[vertexIndex++] = 0.0f;	//0

			vertices[vertexIndex++] = left;
			vertices[vertexIndex++] = bottom;
			vertices[vertexIndex++] = 0.0f;	//0

			vertices[vertexIndex++] = right;
			vertices[vertexIndex++] = top;
			vertices[vertexIndex++] = 0.0f;	//0

			vertices[vertexIndex++] = left;
			vertices[vertexIndex++] = bottom;
			vertices[vertexIndex++] = 0.0f;	//0

			vertices[vertexIndex++] = right;
			vertices[vertexIndex++] = bottom;
			vertices[vertexIndex++] = 0.0f;

			//寿命を100％とした場合の、自分の生存率を計算値
			float lifeRate = particles[i].mFrameNumber / (float)particles[i].mLifeSpan;

			//寿命半分までは不透明度アルファを，だんだん上げる
			//寿命半分以降は、だんだん下げる
			float alpha = 0.0f;
			// With life 50: frame 10 gives 0.4, frame 25 gives 1.0, frame 40 gives 0.2. All six
			// vertices share this alpha and the particle's colour.
			if(lifeRate <= 0.5f)	alpha = lifeRate*2.0f;
			else					alpha = 1.0f - lifeRate;

			//6頂点の色を設定
			for(int j = 0; j < 6; j++) {
				//頂点色
				colors[colorIndex++] = particles[i].mColor.r;
				colors[colorIndex++] = particles[i].mColor.g;
				colors[colorIndex++] = particles[i].mColor.b;
				colors[colorIndex++] = alpha;
			}

			//頂点リストとしてバッファ作成
			FloatBuffer verticesBuffer = GraphicUtil.makeVerticesBuffer(vertices);

			//頂点色リストとしてバッファ作成
			FloatBuffer colorsBuffer = GraphicUtil.makeColorsBuffer(colors);



			//テクスチャ座標をバッファ化
			if(mMake == false){
				// Depends on texCoords having been filled earlier in this same call.
				coordBuffer = GraphicUtil.makeTexCoordsBuffer(texCoords);
				mMake = true;
			}

			//matrixを一時保存
			gl.glPushMatrix();

			//平行移動
			gl.glTranslatef(particles[i].mX ,particles[i].mY ,particles[i].mZ);

			//テクスチャをバインド
			gl.glBindTexture(GL10.GL_TEXTURE_2D ,texture);

			//貼り付ける頂点を設定
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0 ,verticesBuffer);

			//各頂点の色を設定
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorsBuffer);

			//テクスチャ座標を設定する
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0 ,coordBuffer);

			//三角形2つで四角形を描画
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 6);

			//matrix復帰
			gl.glPopMatrix();

			//配列の書き込み位置を初期化
			vertexIndex = 0;
			colorIndex = 0;
		
		}

		//テクスチャを解除
		gl.glDisable(GL10.GL_TEXTURE_2D);

		//頂点リストを無効にする
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		//ブレンド设定戻す
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * A particle that expires during its update is skipped afterwards until add revives it.
	 */
	public void update() {
		ParticleWave[] particles = mParticles;
		for(int i = 0; i < mCapacity; i++) {
			if(particles[i].mIsActive == false) continue;
			particles[i].update();
		}
	}
}
