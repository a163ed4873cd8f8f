/*
 * Keeps the current combo count as a single shared instance, turns each new combo step into a
 * score bonus, and draws the combo label and number. add raises the count, credits GameScore with
 * a bonus that grows in tiers, and enlarges the label and digits; update then eases them back to
 * rest size each frame. reset clears the count without touching the sizes, and draw shows nothing
 * while the count is 0. init must run before draw so both textures are set.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan.main;

import android.content.Context;

import jp.co.selnovex.satbox.the_SkewerofArtisan.Global;
import jp.co.selnovex.satbox.the_SkewerofArtisan.R;
import jp.co.selnovex.satbox.the_SkewerofArtisan.manager.TextureManager;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.GraphicUtil;
import jp.co.selnovex.satbox.the_SkewerofArtisan.util.Vector2D;

public class ComboCounter {

    private static ComboCounter mSelf	= null;

    private Context     mContext;
    private int         mMainTex;
    private int         mNumberTex;
    private int         mCount;
    private Vector2D    mFontSize;
    private Vector2D    mNumberSize;

    private GameScore   mGameScore;

    private ComboCounter(Context context)
    {
        mContext        = context;
        mGameScore      = GameScore.getInstance(mContext);
        mCount          = 0;
        mFontSize		= new Vector2D();
        mNumberSize     = new Vector2D();
    }

    public static ComboCounter getInstance(Context context)
    {
        if (mSelf == null)
        {
            // The context from the first call is kept; later calls get the same instance whatever
            // context they pass.
            mSelf	= new ComboCounter(context);
        }

        return mSelf;
    }

    public void init(int main_tex)
    {
        mMainTex    = main_tex;
        // The digit texture is looked up through TextureManager, so it must already be loaded by
        // the time init runs.
        mNumberTex  = TextureManager.getInstance(mContext).getTexture(R.drawable.number_texture_kusi);

        mCount          = 0;
        // Replacing the vectors restarts the size animation along with the count.
        mFontSize		= new Vector2D();
        mNumberSize     = new Vector2D();
    }

    public void update()
    {
        // Each call closes 10% of the gap to the rest size of 1.2 by 0.3 for the label and 0.25
        // for the digits.
        mFontSize.x += (1.2f - mFontSize.x) * 0.1f;
        mFontSize.y += (0.3f - mFontSize.y) * 0.1f;

        mNumberSize.x += (0.25f - mNumberSize.x) * 0.1f;
        mNumberSize.y += (0.25f - mNumberSize.y) * 0.1f;
    }

    public void draw()
    {
        if (mCount > 0)
        {
            GraphicUtil.drawTextureCenter(Global.gl,
                    -0.2f,
                    -1.3f,
                    mFontSize.x,
                    mFontSize.y,
                    mMainTex,
                    0.5f, 0.125f, 0.5f, 0.125f,
                    1f, 1f, 1f, 1f, true);

            GraphicUtil.drawNumbers(Global.gl,
                    0.35f,
                    -1.175f,
                    mNumberSize.x,
                    mNumberSize.y,
                    mNumberTex,
                    mCount,
                    Integer.toString(mCount).length(),
                    1f, 1f, 1f, 1f,
                    false, 4, 2, false);
        }
    }

    public void reset()
    {
        mCount  = 0;
    }

    public void add()
    {
        mCount++;
        // These are 1.5 times the rest sizes, so each combo makes the display pop and then shrink
        // back over later updates.
        mFontSize.set(1.8f, 0.45f);
        mNumberSize.set(0.375f, 0.375f);

        // Tiers by count: 1–5 give 10, 6–10 give 50, 11–50 give 100, 51–100 give 150 and over 100
        // give 200; for example, the first six combos give 5 × 10 + 50 = 100.
        if (mCount <= 5)
        {
            mGameScore.add(10);
        }
        else if (mCount <= 10)
        {
            mGameScore.add(50);
        }
        else if (mCount <= 50)
        {
            mGameScore.add(100);
        }
        else if (mCount <= 100)
        {
            mGameScore.add(150);
        }
        else if (mCount > 100)
        {
            mGameScore.add(200);
        }
    }

}
