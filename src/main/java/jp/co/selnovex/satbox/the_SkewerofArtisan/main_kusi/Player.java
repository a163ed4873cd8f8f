/*
 * Player is a single shared object that drives the skewer thrust. On an ACTION_DOWN touch,
 * hitCheck starts a thrust when the touch box overlaps a fixed box near the rest point, and sets
 * speed and reach from Target's stuck count. update runs once per frame: it slows the stick, turns
 * it back at the reach limit, and ends the thrust when it passes STICK_POS, setting the miss flag
 * if HitTest reports no hit. draw and drawAfter render the plate and skewer from the shared
 * StickParam, and init must run first to load the texture and reset the stick.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi;

import android.content.Context;
import android.view.MotionEvent;

import jp.co.selnovex.satbox.the_SkewerofArtisan.Global;
import jp.co.selnovex.satbox.the_SkewerofArtisan.R;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.TextureManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Vector2D;

/**
 * 【プレイヤー】
 * プレイヤーを構成するクラスです。
 *
 */
public class Player
{
    /**
     * Created once on the first getInstance call, so the Context given on that call is the one
     * kept for all later use.
     */
    private static Player mSelf;
    private Context mContext;

    private int mMainTex;

    private StickParam mStickParam;

    // プレイヤーの状態
    private boolean mTouchFlag;   // (true:発射中)

    /**
     * Upper x limit for the hit point during a thrust, set in hitCheck from the stuck count.
     */
    private float mRimitMove;    // 移動上限

    /**
     * Its hit flag is read and then cleared when a thrust returns, so one hit counts for one
     * thrust only.
     */
    private HitTest mHitTest;

    /**
     * Set when a thrust returns without a hit and cleared only by init, so it stays true across
     * later thrusts.
     */
    private boolean mMissFlag;

//=============================================================================
// コンストラクタ
//=============================================================================
    private Player(Context context)
    {
       mContext = context;
       mStickParam = new StickParam();

       mTouchFlag = false;   // (true:発射中)

       mRimitMove = 0.0f;    // 移動上限

       mHitTest = HitTest.getInstance(mContext);

       mMissFlag = false;
    }
//=============================================================================
// インスタンス
//=============================================================================
    public static Player getInstance(Context context)
    {
        // Lazy creation without locking, and any context passed after the first call is ignored.
        if (mSelf == null)
        {
            mSelf = new Player(context);
        }
        return mSelf;
    }
//=============================================================================
// 初期化処理
//=============================================================================
    public void init()
    {
        // The texture handle is only set here, so draw before init uses an unset handle.
        mMainTex = TextureManager.getInstance(mContext).getTexture(R.drawable.main_game_kusi);

        mStickParam.init();

        mTouchFlag = false;   // (true:発射中)
        mRimitMove = 0.0f;    // 移動上限

        mMissFlag = false;
    }
//=============================================================================
// 更新処理
//=============================================================================
    public void update()
    {
        if (mTouchFlag)
        {
            // The forward speed drops by 0.01 each frame until it turns negative and the stick
            // comes back; with a stuck count of 0 the start speed is 0.1, so it stops after 10
            // frames and then returns.
            mStickParam.vector.x -= 0.01f;

            // 移動の上限を超えていたら引き戻す
            if (mStickParam.hit_pos.x > mRimitMove)
            {
                // hit_pos here still holds last frame's value. Forcing the speed to -0.1 makes the
                // stick return at once, and hit_pos is recomputed from pos at the end of this
                // update.
                mStickParam.hit_pos.x = mRimitMove;
                mStickParam.vector.x = -0.1f;
            }
            // 初期位置を超えた
            if (mStickParam.pos.x < StickParam.STICK_POS.x)
            {
                // The stick snaps to the rest point and stops, which ends the thrust and lets
                // hitCheck accept the next touch.
                mStickParam.pos.x = StickParam.STICK_POS.x;
                mStickParam.vector.x = 0.0f;
                mTouchFlag = false;

                // The HitTest flag decides the outcome of the finished thrust: false marks a miss,
                // and true is reset so the next thrust starts clean.
                if (!mHitTest.getHitFlag())
                {
                    mMissFlag = true;
                }
                else
                {
                    mHitTest.setHitFlag(false);
                }
           }
        }

        // Position moves by the velocity every frame, even when idle; at rest the velocity is
        // zero, so the stick stays put.
        mStickParam.pos.x += mStickParam.vector.x;
        mStickParam.pos.y += mStickParam.vector.y;

        // The hit point is the stick's centre plus half its width; after init, pos.x -0.5 and
        // size.x 1.71 give hit_pos.x 0.355.
        mStickParam.hit_pos.x = mStickParam.pos.x + (mStickParam.size.x) / 2.0f;
        mStickParam.hit_pos.y = mStickParam.pos.y;
    }
//=============================================================================
// 描画処理
//=============================================================================
    public void draw()
    {
        // 皿
        Effect_kusi.getInstance(mContext).drawTextureCenter(new Vector2D(-0.7f, 0.3f), new Vector2D(0.5f, 0.3f), mMainTex,
                            0.500f, 0.375f*2, 0.250f, 0.125f);

        // 皿に乗った串マスク部分
        Effect_kusi.getInstance(mContext).drawTextureCenter(mStickParam.pos, mStickParam.scale, mMainTex,
                            0.000f, 0.125f*4, 0.250f*2, 0.125f);

        // 皿に乗った串
        Effect_kusi.getInstance(mContext).drawTextureCenter(new Vector2D(mStickParam.pos.x-2.3f, mStickParam.pos.y-0.02f), new Vector2D(3.5f, 1.5f), mMainTex,
                            0.000f, 0.000f*4, 1.000f, 0.125f*2);

        // The collision box is outlined only in debuggable builds.
        if(Global.isDebuggable){
            Effect_kusi.getInstance(mContext).drawMarker(mStickParam.pos, mStickParam.size);
        }

    }
//=============================================================================
// 描画処理（キャラクターより前に描画）
//=============================================================================
        public void drawAfter()
        {
            // 皿に乗った串
            Effect_kusi.getInstance(mContext).drawTextureCenter(mStickParam.pos, mStickParam.scale, mMainTex,
                                0.000f, 0.125f*4, 0.250f*2, 0.125f);
        }
//=============================================================================
// 当たり判定
//=============================================================================
    public void hitCheck(float x, float y, MotionEvent event)
    {
        // The touch is treated as a 0.2 by 0.2 box around the touch point for the overlap test.
        Vector2D touch_pos = new Vector2D(x, y);
        Vector2D touch_size = new Vector2D(0.2f, 0.2f);

        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // A thrust can start only while idle and not returning, which means vector.x must not
            // be negative; update sets it to 0 at the end of a thrust.
            if (!mTouchFlag && !(mStickParam.vector.x < 0.0f))
            {
                // With STICK_POS (-0.5, -0.2), this 2 by 2 box is centred at (-1.2, -0.2).
                Vector2D check_pos = new Vector2D(StickParam.STICK_POS.y-1.0f, StickParam.STICK_POS.y);
                Vector2D check_size = new Vector2D(2.0f, 2.0f);

                if (HitTest.getInstance(mContext).hitCheckBox(touch_pos, touch_size, check_pos, check_size))
                {
                    // Speed and reach grow with the number of stuck targets: count 0 gives speed
                    // 0.1 and limit 0.7, and count 2 gives speed 0.3 and limit 1.7.
                    mTouchFlag = true;
                    // 刺す速さ
                    mStickParam.vector.x = (Target.getInstance(mContext).getStickCnt()+1)*0.1f;
                    // 移動限界
                    mRimitMove = 0.6f + 0.5f*Target.getInstance(mContext).getStickCnt()+ 0.1f;
                }
            }
        }
    }
//=============================================================================
// ステックパラメーター
//=============================================================================
    public StickParam getStickParam()
    {
        // Returns the live object, so callers that change it change the stick Player moves and
        // draws.
        return mStickParam;
    }
//=============================================================================
// タッチフラグ
//=============================================================================
    public boolean getTouchFrag()
    {
        // True from the start of a thrust until the stick returns to the rest point.
        return mTouchFlag;
    }
//=============================================================================
// 失敗フラグ（空振り）
//=============================================================================
    public boolean getMissFlag()
    {
        return mMissFlag;
    }
}
