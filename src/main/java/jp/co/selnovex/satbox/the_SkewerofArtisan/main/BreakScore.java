/*
 * Manages the short-lived score popups (miss, meat, onion, nice) shown when a piece is hit. add
 * creates a BreakPointParams per hit, update advances each one and drops those that have finished,
 * and draw renders each with the texture region its type selects. init must be called first to set
 * the texture and clear leftover popups.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.main;

import android.content.Context;

import java.util.ArrayList;

import jp.co.selnovex.satbox.the_SkewerofArtisan.Global;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.GraphicUtil;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Vector2D;

public class BreakScore {

    public static final int TYPE_MISS   = 0;
    public static final int TYPE_MEAT   = 1;
    public static final int TYPE_ONION  = 2;
    public static final int TYPE_NICE   = 3;

    private int						mMainTex;
    /**
     * Locked per element in update; add and draw here take no lock.
     */
    private ArrayList<BreakPointParams> mParams	= new ArrayList<BreakPointParams>();

    public BreakScore(Context context)
    {
    }

    public void init(int tex_id)
    {
        mMainTex	= tex_id;
        mParams.clear();
    }

    public void update()
    {
        for(int i=0; i<mParams.size(); i++)
        {
            synchronized(mParams)
            {
                // Updating and the removal check happen under one lock so an item cannot vanish
                // between them.
                mParams.get(i).update();

                if(!mParams.get(i).isActive)
                {
                    mParams.remove(i);
                    // Stepping i back keeps the element that shifted into slot i from being
                    // skipped.
                    i--;
                }
            }
        }
    }

    public void draw()
    {
        // The size is read once, so popups added during the loop are not drawn until the next
        // frame.
        int	count	= mParams.size();

        for(int i=0; i<count; i++)
        {
            // All four types use a 0.25 by 0.125 cell in the row starting at v = 0.375; only the u
            // offset differs: NICE 0, MEAT 0.25, ONION 0.5, MISS 0.75. A type outside these four
            // draws nothing.
            switch(mParams.get(i).type)
            {
                case TYPE_MISS:

                    GraphicUtil.drawTextureCenter(Global.gl,
                            mParams.get(i).pos.x, mParams.get(i).pos.y,
                            mParams.get(i).size.x, mParams.get(i).size.y,
                            mMainTex,
                            0.75f, 0.375f, 0.25f, 0.125f,
                            1f, 1f, 1f, 1f, true);
                    break;
                case TYPE_MEAT:
                    GraphicUtil.drawTextureCenter(Global.gl,
                            mParams.get(i).pos.x, mParams.get(i).pos.y,
                            mParams.get(i).size.x, mParams.get(i).size.y,
                            mMainTex,
                            0.25f, 0.375f, 0.25f, 0.125f,
                            1f, 1f, 1f, 1f, true);
                    break;
                case TYPE_ONION:
                    GraphicUtil.drawTextureCenter(Global.gl,
                            mParams.get(i).pos.x, mParams.get(i).pos.y,
                            mParams.get(i).size.x, mParams.get(i).size.y,
                            mMainTex,
                            0.5f, 0.375f, 0.25f, 0.125f,
                            1f, 1f, 1f, 1f, true);
                    break;
                case TYPE_NICE:
                    GraphicUtil.drawTextureCenter(Global.gl,
                            mParams.get(i).pos.x, mParams.get(i).pos.y,
                            mParams.get(i).size.x, mParams.get(i).size.y,
                            mMainTex,
                            0f, 0.375f, 0.25f, 0.125f,
                            1f, 1f, 1f, 1f, true);
                    break;
            }
        }
    }

    public void add(Vector2D set_pos, int set_type)
    {
        mParams.add(new BreakPointParams(set_pos, set_type));
    }

}
