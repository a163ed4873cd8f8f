/*
 * Target is a single shared object that manages the falling targets the skewer must catch. Each
 * update moves every TargetParam from READY to MOVE, removes RELEASE entries and counts STICK
 * entries. It reports success when three are stuck, or else spawns the next target once every
 * remaining target is stuck. Nothing in this class sets STATE_STICK; it only counts it. The list
 * is guarded by synchronizing on it in init, update and both draw methods, and getTargetParam
 * hands out the same list, so callers need that lock as well.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

import jp.co.selnovex.satbox.the_SkewerofArtisan.Global;
import jp.co.selnovex.satbox.the_SkewerofArtisan.R;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main.BreakScore;
import jp.co.selnovex.satbox.the_SkewerofArtisan.main.GameScore;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.TextureManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Vector2D;

/**
 * 【的】
 * 的（目標）を構成するクラスです。
 *
 */
public class Target
{
    /**
     * Created once on the first getInstance call, which fixes the Context for all later use.
     */
    private static Target mSelf;
    private Context mContext;

    private int mMainTex;
    private int mFontTex;

    private Random mRand;

    /**
     * Score text that is set up with the font texture in init and updated and drawn every frame.
     */
    private BreakScore mHitFont;

    /**
     * Every target that is waiting, falling or stuck; it is also used as the lock object.
     */
    private ArrayList<TargetParam> mTargetParam;

    /**
     * Becomes true when three targets are stuck and is cleared only by init.
     */
    private boolean mSuccFlag;

    /**
     * Number of stuck targets whose gap.y lies within plus or minus 0.2, from 0 to 3, which lines
     * up with the SUCC_TYPE_ constants.
     */
    private int mSuccType;

    /**
     * Set when any target falls below y -2 and cleared only by init.
     */
    private boolean mMissFlag;

    /**
     * Recomputed from scratch in every update; Player uses it to scale thrust speed and reach.
     */
    private int mStickCnt;

    public static final int SUCC_TYPE_BAD = 0;
    public static final int SUCC_TYPE_NORMAL = 1;
    public static final int SUCC_TYPE_NICE = 2;
    public static final int SUCC_TYPE_EXCEL = 3;

    /**
     * Spawn point; later targets are shifted right from this x.
     */
    public static final float TARGET_POS_X = 0.6f;
    public static final float TARGET_POS_Y = 1.25f;

    /**
     * Number of stuck targets that completes a round.
     */
    private int MAX_STICK_NUM = 3;

    //=============================================================================
    // コンストラクタ
    //=============================================================================
    private Target(Context context)
    {
        mContext = context;

        mTargetParam = new ArrayList<TargetParam>();

        mHitFont = new BreakScore(mContext);

        mRand = new Random();

    }
    //=============================================================================
    // インスタンス
    //=============================================================================
    public static Target getInstance(Context context)
    {
        // Lazy creation without locking; contexts passed on later calls are ignored.
        if (mSelf == null)
        {
            mSelf = new Target(context);
        }
        return mSelf;
    }
    //=============================================================================
    // 初期化処理
    //=============================================================================
    public void init()
    {
        mMainTex = TextureManager.getInstance(mContext).getTexture(R.drawable.main_game_kusi);
        mFontTex = TextureManager.getInstance(mContext).getTexture(R.drawable.main_game_kusifont);

        synchronized (mTargetParam)
        {
            mTargetParam.clear();
            // The first target is meat (type 0 or 1), gets the current score as its level and
            // stick number 1, so its wait time comes from the level and stick rules in
            // TargetParam.
            mTargetParam.add(new TargetParam(mRand.nextInt(2), new Vector2D(TARGET_POS_X,TARGET_POS_Y), GameScore.getInstance(mContext).getScore(), 1));
        }

        mHitFont.init(mFontTex);

        mStickCnt = 0;
        mSuccType = SUCC_TYPE_BAD;

        mSuccFlag = false;
        mMissFlag = false;
    }
    //=============================================================================
    // 更新処理
    //=============================================================================
    public void update()
    {
        //　パラメータ更新
        synchronized (mTargetParam)
        {
            for (int i = 0; i < mTargetParam.size(); i++)
            {
                switch (mTargetParam.get(i).state)
                {
                    // 待機
                    case TargetParam.STATE_READY:
                        // stay_time counts down once per frame. Values already at or below zero
                        // start falling on the next update.
                        mTargetParam.get(i).stay_time--;
                        if (mTargetParam.get(i).stay_time <= 0)
                        {
                            mTargetParam.get(i).state = TargetParam.STATE_MOVE;
                        }
                        break;
                    // 落下中
                    case TargetParam.STATE_MOVE:
                        // vector.y is negative, so the target moves down a fixed step each frame.
                        mTargetParam.get(i).pos.y += mTargetParam.get(i).vector.y;
                        // Below y -2 the target is marked for removal and counted as a miss.
                        if (mTargetParam.get(i).pos.y < -2.0f)
                        {
                            mTargetParam.get(i).state = TargetParam.STATE_RELEASE;
                            mMissFlag = true;
                        }
                        break;
                    // 串にさされた
                    case TargetParam.STATE_STICK:
                        break;
                    // 削除待ち
                    case TargetParam.STATE_RELEASE:
                        break;
                }

                if (mTargetParam.get(i).state == TargetParam.STATE_RELEASE)
                {
                    // After removing an entry, i is stepped back so the element that moved into
                    // slot i is still checked.
                    mTargetParam.remove(i);
                    i--;
                }
            }

            // 串に刺さった的の数を数える
            mStickCnt = 0;
            // Stuck targets are only counted when the list holds 1 to 3 entries; with more than
            // three the count stays 0.
            if (mTargetParam.size() <= MAX_STICK_NUM && mTargetParam.size() > 0)
            {
                for (int i = 0; i < mTargetParam.size(); i++)
                {
                    if (mTargetParam.get(i).state == TargetParam.STATE_STICK)
                    {
                        mStickCnt++;
                    }
                }
            }

            // Success needs exactly three stuck targets, and then no new target is spawned.
            if (mStickCnt == MAX_STICK_NUM)
            {
                mSuccFlag = true;

                int succ_num = 0;
                for (int i = 0; i < mTargetParam.size(); i++)
                {
                    // The test is strict, so gaps of 0.1, -0.25 and 0.0 give 2, which is
                    // SUCC_TYPE_NICE.
                    if (mTargetParam.get(i).gap.y < 0.2f && mTargetParam.get(i).gap.y > -0.2f)
                    {
                        succ_num++;
                    }
                }
                mSuccType = succ_num;
            }
            // 次の的を追加する
            else if (mTargetParam.size() - mStickCnt <= 0)
            {
                // This runs when no unstuck target is left, including an empty list after a fall.
                // The x offset is 0 to 0.2 in 0.05 steps plus 0.3 per stuck target; one stuck and
                // a roll of 2 give 0.4, so x is 1.0.
                float plas = mRand.nextInt(5) * 0.05f;
                plas += mStickCnt * 0.300f;
                // An even stuck count spawns meat (type 0 or 1) and an odd count spawns onion
                // (type 2 or 3), with stick_num one above the count.
                if (mStickCnt % 2 == 0)
                {
                    mTargetParam.add(new TargetParam(mRand.nextInt(2), new Vector2D(TARGET_POS_X + plas, TARGET_POS_Y), GameScore.getInstance(mContext).getScore(), mStickCnt+1));
                }
                else
                {
                    mTargetParam.add(new TargetParam(mRand.nextInt(2)+2, new Vector2D(TARGET_POS_X + plas, TARGET_POS_Y), GameScore.getInstance(mContext).getScore(), mStickCnt+1));
                }

            }
        }

        // The score text is updated outside the list lock.
        mHitFont.update();
    }
    //=============================================================================
    // 描画処理
    //=============================================================================
    public void draw()
    {
        synchronized (mTargetParam)
        {
            for (int i = 0; i < mTargetParam.size(); i++)
            {
                // 画像
                Effect_kusi.getInstance(mContext).drawTextureCenter(mTargetParam.get(i).pos, mTargetParam.get(i).scale, mMainTex,
                  (0.000f+128*mTargetParam.get(i).type)/1024.0f, 0.250f, 0.125f, 0.250f);

                // Collision boxes are outlined only in debuggable builds.
                if(Global.isDebuggable){
                    Effect_kusi.getInstance(mContext).drawMarker(mTargetParam.get(i).pos, mTargetParam.get(i).size);
                }
            }
        }
        mHitFont.draw();
    }
    //=============================================================================
    // 描画処理（キャラクターより前に描画）
    //=============================================================================
    public void drawAfter()
    {
        synchronized (mTargetParam)
        {
            for (int i = 0; i < mTargetParam.size(); i++)
            {
                // 画像
                Effect_kusi.getInstance(mContext).drawTextureCenter(mTargetParam.get(i).pos, mTargetParam.get(i).scale, mMainTex,
                  (0.000f+128*mTargetParam.get(i).type)/1024.0f, 0.250f, 0.125f, 0.250f);
            }
        }
        // Same drawing as draw but without the debug markers, including the score text.
        mHitFont.draw();
    }
    //=========================================================================
    // パラメーター
    //=========================================================================
    public ArrayList<TargetParam> getTargetParam()
    {
        // Returns the live list, not a copy, so callers must synchronize on it the same way this
        // class does.
        return mTargetParam;
    }
    //=============================================================================
    // ヒット数の表示
    //=============================================================================
    public BreakScore getHitFont()
    {
        return mHitFont;
    }
    //=============================================================================
    // 串が刺さった
    //=============================================================================
    public boolean getSuccFlag()
    {
        return mSuccFlag;
    }
    //=============================================================================
    // 的を逃した
    //=============================================================================
    public boolean getMissFlag()
    {
        return mMissFlag;
    }
    //=============================================================================
    // スティックカウント
    //=============================================================================
    public int getStickCnt()
    {
        // Value from the most recent update, or 0 after init.
        return mStickCnt;
    }
    //=============================================================================
    // 成功のタイプ
    //=============================================================================
    public int getSuccType()
    {
        // Valid only after getSuccFlag turns true; until then it holds SUCC_TYPE_BAD from init.
        return mSuccType;
    }

}
