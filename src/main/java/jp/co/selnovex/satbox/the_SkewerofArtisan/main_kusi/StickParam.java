/*
 * Mutable state of one skewer: position, a derived hit point, collision size, draw scale,
 * per-frame velocity and a front, centre or back range slot. init puts it at rest at STICK_POS.
 * The two-argument constructor builds a new stick at (0, 3) and copies only scale and size from an
 * existing one. Player owns one instance and changes its public fields directly each frame.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi;

import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Vector2D;

/**
 * 【串パラメータ】
 * 串飛ばし中の串の状態を扱うためのクラス
 *
 */
public class StickParam
{
    public static final int RANGE_FRONT = 0;
    public static final int RANGE_CENTER = 1;
    public static final int RANGE_BACK = 2;
    /**
     * A count of the three range values, not a range itself.
     */
    public static final int RANGE_MAX = 3;
    
    /**
     * Holds one of the RANGE_ constants.
     */
    public int range;      // 0:前 1:中央 2:後

    public Vector2D pos;
    /**
     * Front reference point; Player sets it each update to pos.x plus half of size.x.
     */
    public Vector2D hit_pos;
    /**
     * Collision extent, used for the debug marker and to derive the hit point.
     */
    public Vector2D size;
    public Vector2D scale;

    /**
     * Velocity added to pos once per update.
     */
    public Vector2D vector;

    public static final float HIT_SIZE_X = 0.9f;

    /**
     * final fixes only the reference; the vector's fields can still be changed, and Player reads
     * them as the rest point.
     */
    public static final Vector2D STICK_POS = new Vector2D(-0.5f, -0.2f);

//=============================================================================
// コンストラクタ
//=============================================================================
    public StickParam()
    {
        // The vectors here are Vector2D defaults; init must run before use to get the rest values.
        range = RANGE_FRONT;

        pos = new Vector2D();
        hit_pos = new Vector2D();

        size = new Vector2D();
        scale = new Vector2D();

        vector = new Vector2D();
    }
//=============================================================================
// コンストラクタ
//=============================================================================
    public StickParam(StickParam stick, int type)
    {
        range = type;

        pos = new Vector2D(0.0f,3.0f);
        hit_pos = new Vector2D(0.0f, 0.0f);

        // Copies the values into new vectors, so the two sticks do not share scale or size
        // objects.
        scale = new Vector2D(stick.scale.x, stick.scale.y);
        size = new Vector2D(stick.size.x, stick.size.y);

        vector = new Vector2D(0.0f, 0.0f);
    }
//=============================================================================
// 初期化処理
//=============================================================================
    public void init()
    {
        range = RANGE_FRONT;

        pos = new Vector2D(StickParam.STICK_POS.x, StickParam.STICK_POS.y);
        // The first hit point uses HIT_SIZE_X 0.9, giving (0.4, -0.2); Player's first update
        // replaces it with 0.355 from the size.
        hit_pos = new Vector2D(StickParam.STICK_POS.x + StickParam.HIT_SIZE_X, StickParam.STICK_POS.y);

        scale = new Vector2D(1.8f, 0.5f);
        // The collision box is 1.71 by 0.05, from 95% of the width scale and 10% of the height
        // scale.
        size = new Vector2D(0.95f*scale.x, 0.1f*scale.y);

        vector = new Vector2D(0.0f, 0.0f);
    }

}
