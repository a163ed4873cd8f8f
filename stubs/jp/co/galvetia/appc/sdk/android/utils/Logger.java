// Stand-in for the ad SDK's logger: only what the vendored SDK screens call (the ad service is not rebuilt).
package jp.co.galvetia.appc.sdk.android.utils;

import android.util.Log;

public class Logger {

	private final String tag;

	public Logger(String tag) {
		this.tag = tag;
	}

	public void info(String msg) {
		Log.i(tag, msg);
	}
}
