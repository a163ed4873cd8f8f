/*
 * Per-target data: kind, position, scale, collision sizes, fall velocity, scoring gap and a
 * countdown before falling. The main constructor derives the box from the type, fall speed from
 * level and stick_num, and stay_time from level. The copy constructor copies shape and gap but
 * restarts at (0, 3) with no speed. Target advances state and stay_time and moves pos in place.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.main_kusi;

import java.util.Random;

import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Vector2D;

/**
 * 【的のパラメータ】
 * 的画像のパラメータ
 *
 */
public class TargetParam
{
    public static final int TYPE_MEAT_1 = 0;
    public static final int TYPE_MEAT_2 = 1;
    public static final int TYPE_ONION_1 = 2;
    public static final int TYPE_ONION_2 = 3;

    public static final int STATE_READY = 0;
    public static final int STATE_MOVE = 1;
    public static final int STATE_STICK = 2;
    public static final int STATE_RELEASE = 3;

    /**
     * Target.update moves READY to MOVE after stay_time runs out, and moves MOVE to RELEASE when a
     * target falls off.
     */
    public int state = STATE_READY;

    /**
     * 0 to 3, matching the TYPE_ constants; it picks the texture column and whether the meat or
     * onion box is used.
     */
    public int type;
    public Vector2D pos;
    public float angle;

    public Vector2D scale;
    /**
     * Collision box, a fraction of scale that depends on the type.
     */
    public Vector2D size;
    /**
     * Always 80% of scale on both axes, whatever the type.
     */
    public Vector2D watch_size;

    public Vector2D vector;
    /**
     * Target counts a stuck target as well placed when gap.y is strictly between -0.2 and 0.2;
     * this class only sets it to zero.
     */
    public Vector2D gap;

    private Random rand;
    public int stay_time;

//=============================================================================
// コンストラクタ
//=============================================================================
    public TargetParam(int set_type, Vector2D set_pos, int level, int stick_num)
    {
        type = set_type;
        // The given vector itself is stored and then moved while falling, so each target needs its
        // own vector; Target passes a new one every time.
        pos = set_pos;
        angle = 0.0f;

        // Meat boxes are wide (80%) and short (60% of 1.2); onion boxes are narrow (60%) and tall
        // (80% of 1.0).
        if (type >=TYPE_MEAT_1 && type <=TYPE_MEAT_2)
        {
            scale = new Vector2D(0.5f, 1.2f);
            size = new Vector2D(scale.x*0.8f, scale.y*0.6f);

        }
        else
        {
            scale = new Vector2D(0.5f, 1.000f);
            size = new Vector2D(scale.x*0.6f, scale.y*0.8f);
        }

        watch_size = new Vector2D(scale.x*0.8f, scale.y*0.8f);

        // 難易度に応じてスピードを設定
        if (level >=15 )
        {
            // From level 15 the speed no longer grows with level; stick_num 2 gives -(0.006 +
            // 0.07) = -0.076.
            vector = new Vector2D(0.0f, -((stick_num*0.003f)+0.025f+0.045f));
        }
        else
        {
            // Below level 15, level 5 with stick_num 1 gives -(0.002 + 0.025 + 0.015) = -0.042.
            vector = new Vector2D(0.0f, -((stick_num*0.002f)+0.025f+0.003f*level));
        }

        gap = new Vector2D(0.0f, 0.0f);

        rand = new Random();
        if (level > 1)
        {
                // Level 2 keeps the raw roll of 0 to 9; from level 3 the roll is remapped to waits
                // from 20 down to -15, so most targets fall sooner.
                stay_time = rand.nextInt(10);
            
            if (level >= 3)
            {

                if( stay_time == 0 ) stay_time = 20;
                if( stay_time == 1 ) stay_time = 10;
                if( stay_time == 2 ) stay_time = 0;
                if( stay_time == 3 ) stay_time = -5;
                if( stay_time == 4 ) stay_time = -5;
                if( stay_time == 5 ) stay_time = -10;
                if( stay_time == 6 ) stay_time = -10;
                if( stay_time == 7 ) stay_time = -10;
                if( stay_time == 8 ) stay_time = -15;
                if( stay_time == 9 ) stay_time = -15;

            }
        }
        else
        {
            // At level 1 or below the first target waits 45 and later ones wait 15, before the
            // extra 15 is added below.
            if (stick_num == 1)
            {
                stay_time = 45;
            }
            else
            {
                stay_time = 15;
            }
        }

        // After this, waits are 60 or 30 at level 1 or below, 15 to 24 at level 2, and 0 to 35
        // from level 3, so the lowest value is 0.
        stay_time += 15;
    }
    //=============================================================================
    // コピーコンストラクタ
    //=============================================================================
    public TargetParam(TargetParam target)
    {
        type = target.type;
        // Position, vector, state and stay_time are not copied. The copy starts READY at (0, 3)
        // with no speed.
        pos = new Vector2D(0.0f,3.0f);
        angle = target.angle;

        scale = new Vector2D(target.scale.x, target.scale.y);
        size = new Vector2D(target.size.x, target.size.y);
        watch_size = new Vector2D(target.watch_size.x, target.watch_size.y);

        vector = new Vector2D();
        gap = new Vector2D(target.gap.x, target.gap.y);
        // With 0, the first Target.update lowers it to -1 and switches the copy to MOVE, but its
        // zero velocity keeps it in place.
        stay_time = 0;
    }

}
