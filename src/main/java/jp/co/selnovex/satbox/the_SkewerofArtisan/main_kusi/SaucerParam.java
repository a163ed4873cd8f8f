/*
 * Holds a plate's position and scale and slides the plate right along a fixed line. init places it
 * at the start point with scale 2, and each update moves x by 0.03 until it reaches END_POS_X.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi;

import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Vector2D;

/**
 * 【皿パラメータ】
 * 皿を動かすクラス
 *
 */
public class SaucerParam
{
    // 移动开始位置
    public static final float START_POS_X = -1.500f;
    public static final float START_POS_Y = -1.000f;
    // 移动完了位置
    public static final float END_POS_X = 3.000f;
    public static final float END_POS_Y = -1.000f;
    /**
     * Matches the travel time: a distance of 4.5 at 0.03 per update takes about 150 updates.
     */
    public static final int MOVE_CNT = 150;
    
    public Vector2D pos = new Vector2D();
    public Vector2D scale = new Vector2D();

//=============================================================================
// コンストラクタ
//=============================================================================
    public SaucerParam()
    {
    }
//=============================================================================
// 初期化処理
//=============================================================================
    public void init()
    {
        // Fresh vectors replace the old ones, so any reference a caller kept from before init no
        // longer tracks the plate.
        pos = new Vector2D(START_POS_X, START_POS_Y);
        scale = new Vector2D(2.0f, 2.0f);
    }
//=============================================================================
// 更新処理
//=============================================================================
    public void update()
    {
        // x stops at the first step that reaches 3.0 or more, which can overshoot the end by less
        // than one 0.03 step.
        if (pos.x < END_POS_X)
        {
            pos.x += 0.03f;
        }

        if (pos.y < END_POS_Y)
        {
            pos.y += 0.000f;
        }
        
    }
}
