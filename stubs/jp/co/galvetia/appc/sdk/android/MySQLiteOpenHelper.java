// Stand-in for the ad SDK's local database helper: holds the banner click history (the ad service is not rebuilt).
package jp.co.galvetia.appc.sdk.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "appc_sdk.db";
	private static final int DB_VERSION = 1;

	public MySQLiteOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE appc_click_history ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ad_apps_id TEXT NOT NULL, "
				+ "type TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS appc_click_history");
		onCreate(db);
	}
}
