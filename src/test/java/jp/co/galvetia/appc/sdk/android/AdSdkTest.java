package jp.co.galvetia.appc.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import jp.co.selnovex.satbox.the_SkewerofArtisan.R;

// the ad SDK's test screen and banner carousel, on the ad server stand-in
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

	@Test
	public void testScreenOpensTheCarouselAndSendsTheGidRemoveBroadcast() {
		AppCTest test = Robolectric.buildActivity(AppCTest.class).setup().get();
		LinearLayout layout = test.findViewById(R.id.linearLayout1);
		List<Button> buttons = new ArrayList<Button>();
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof Button) {
				buttons.add((Button)layout.getChildAt(i));
			}
		}
		assertEquals(2, buttons.size());

		buttons.get(0).performClick();
		assertEquals(FloatContents.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());

		buttons.get(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("jp.co.galvetia.appc.sdk.android.remote.command.gid.remove",
				shadowOf(test.getApplication()).getBroadcastIntents().get(0).getAction());
		assertEquals(":network:remove id", ShadowLog.getLogsForTag("appC-STARTER").get(0).msg);
	}

	private static ViewPager findPager(View view) {
		if (view instanceof ViewPager) {
			return (ViewPager)view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				ViewPager pager = findPager(((ViewGroup)view).getChildAt(i));
				if (pager != null) {
					return pager;
				}
			}
		}
		return null;
	}

	private static ViewPager openCarousel(FloatContents contents) throws InterruptedException {
		ViewPager pager = findPager(contents.findViewById(android.R.id.content));
		for (int i = 0; i < 200 && pager.getAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (pager.getAdapter() == null) {
			fail("no ad list");
		}
		return pager;
	}

	private static int clicks(FloatContents contents, String id) {
		SQLiteDatabase db = new MySQLiteOpenHelper(contents).getReadableDatabase();
		int count = db.rawQuery("SELECT * FROM appc_click_history WHERE ad_apps_id = ?", new String[] { id }).getCount();
		db.close();
		return count;
	}

	@Test
	public void carouselMarksNewAdsRecordsClicksOnceAndPagesBackAndForth() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		FileWriter answer = new FileWriter(new File(app.getFilesDir(), "appc_cpi_list.json"));
		answer.write("{\"ad_apps\":[{\"ad_apps_id\":\"a1\"},{\"ad_apps_id\":\"a2\"},{\"ad_apps_id\":\"a3\"}]}");
		answer.close();
		SQLiteDatabase db = new MySQLiteOpenHelper(app).getWritableDatabase();
		db.execSQL("INSERT INTO appc_click_history (ad_apps_id,type) VALUES (?,'app')", new Object[] { "a2" });
		db.close();

		FloatContents contents = Robolectric.buildActivity(FloatContents.class).setup().get();
		ViewPager pager = openCarousel(contents);
		PagerAdapter adapter = pager.getAdapter();
		assertEquals(3, adapter.getCount());
		int[] layers = new int[3];
		for (int i = 0; i < 3; i++) {
			layers[i] = ((ViewGroup)adapter.instantiateItem((View)pager, i)).getChildCount();
		}
		assertEquals("a new mark on a1 and a3", "[2, 1, 2]", Arrays.toString(layers));

		View banner = ((ViewGroup)adapter.instantiateItem((View)pager, 0)).getChildAt(0);
		banner.performClick();
		banner.performClick();
		assertEquals(1, clicks(contents, "a1"));
		Intent detail = shadowOf(contents).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("a1", detail.getStringExtra("ad_apps_id"));
		assertEquals("detail", detail.getStringExtra("type"));

		List<Integer> pages = new ArrayList<Integer>();
		for (int i = 0; i < 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			pages.add(pager.getCurrentItem());
		}
		assertEquals("[1, 2, 1, 0]", pages.toString());
	}
}
