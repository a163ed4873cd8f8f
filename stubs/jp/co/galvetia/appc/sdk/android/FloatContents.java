// Stand-in for the ad SDK's banner screen: shows the vendored FloatViewPager (the ad service is not rebuilt).
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.os.Bundle;

public class FloatContents extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FloatViewPager(this).getView());
	}
}
