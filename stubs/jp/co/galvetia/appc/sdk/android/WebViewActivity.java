// Stand-in for the ad SDK's detail page screen: shows a local placeholder page (the maker's detail page is not rebuilt).
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String id = getIntent().getStringExtra("ad_apps_id");
		String type = getIntent().getStringExtra("type");
		if (id == null) {
			id = "";
		}
		if (type == null) {
			type = "";
		}
		String html = "<html><body><p>Stand-in for the ad's detail page.</p>"
				+ "<p>ad_apps_id: " + TextUtils.htmlEncode(id) + "</p>"
				+ "<p>type: " + TextUtils.htmlEncode(type) + "</p>"
				+ "</body></html>";
		WebView webView = new WebView(this);
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		setContentView(webView);
	}
}
