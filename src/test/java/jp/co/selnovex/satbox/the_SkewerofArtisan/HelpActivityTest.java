/*
 * Checks the help screen under Robolectric. The arrow over the scrolling help image shows while
 * more image lies below the visible area, hides once scrolled to the image's end and shows again
 * when scrolled back. Back finishes the activity.
 */
package jp.co.selnovex.satbox.the_SkewerofArtisan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// the help screen
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	@Test
	public void arrowShowsUntilTheImageEndAndBackCloses() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		ScrollView scroll = help.findViewById(R.id.help_touch_scroll);
		ImageView image = help.findViewById(R.id.help_touch_img);
		View arrow = help.findViewById(R.id.help_touch_arrow);
		// Each 300 ms idle of the main looper lets posted layout and scroll work run before the
		// arrow's visibility is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue("the image is taller than the view", image.getBottom() > scroll.getHeight());
		assertEquals(View.VISIBLE, arrow.getVisibility());

		scroll.scrollTo(0, image.getBottom());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(View.GONE, arrow.getVisibility());

		scroll.scrollTo(0, 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(View.VISIBLE, arrow.getVisibility());

		// Only ACTION_DOWN is sent, and that alone must finish the activity.
		help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(help.isFinishing());
	}
}
