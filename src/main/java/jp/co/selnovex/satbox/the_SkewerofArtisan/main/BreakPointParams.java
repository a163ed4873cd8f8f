/*
 * Holds one score popup's position, type and size, and animates it frame by frame. The size grows
 * toward 0.5 for 20 frames, holds, then from frame 30 shrinks toward 0 until its width drops below
 * 0.2 and isActive turns false.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.main;

import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Vector2D;

public class BreakPointParams {

    public Vector2D	pos;
    public Vector2D	size;
    public int		type;
    public boolean	isActive;

    private int		frame;

    public BreakPointParams(Vector2D set_pos, int set_type)
    {
        pos		= new Vector2D(set_pos);
        size	= new Vector2D(0.4f, 0.4f);
        type	= set_type;
        isActive= true;
        frame   = 0;
    }

    public void update()
    {
        if (isActive)
        {
            frame++;
            if (frame <= 20)
            {
                // Each step closes 10% of the gap: frame 1 gives 0.4 + 0.01 = 0.41, and after 20
                // frames the size is about 0.488.
                size.x += (0.5f - size.x) * 0.1f;
                size.y += (0.5f - size.y) * 0.1f;
            }

            if (frame >= 30)
            {
                size.x += (0f - size.x) * 0.1f;
                size.y += (0f - size.y) * 0.1f;

                // From about 0.488, nine shrinking steps give about 0.189, so the popup goes
                // inactive at frame 38.
                if (size.x < 0.2f)
                {
                    isActive = false;
                }
            }
        }
    }

}
