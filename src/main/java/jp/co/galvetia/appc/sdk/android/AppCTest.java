/*
 * Sets up a test screen in the iconweb layout with two added buttons: one starts FloatContents,
 * and the other sends an ordered broadcast and logs when the final receiver runs. onCreate creates
 * the AgreementDialogHelper first, and onCreateDialog then hands it any dialog id it claims.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import jp.co.selnovex.satbox.the_SkewerofArtisan.R;
import jp.co.galvetia.appc.sdk.android.utils.Logger;

public class AppCTest extends FragmentActivity {

	/** ログ用タグ */
	private static final String LOG_TAG_BASE = "appC";
	
	private static final String LOG_TAG_UTILITY = LOG_TAG_BASE + "-STARTER";

	private static final Logger LOGGER = new Logger(LOG_TAG_UTILITY);
	LinearLayout linearLayout;
	private AgreementDialogHelper agHelper = null;
	private Button button_option;
	private Button button_option2;
	private Intent it = null;
	private Context mContext = null;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// agHelper is assigned in onCreate, which runs before the activity asks for dialogs; any
		// id the helper does not claim returns null.
		if (this.agHelper.isAgreementDialogID(id)) {
			dialog = this.agHelper.alterOnCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 同意ウィンドウ制御用クラスのインスタンスオブジェクト生成
		this.agHelper = new AgreementDialogHelper(this);

		setContentView(R.layout.iconweb);

		LinearLayout ll = (LinearLayout) findViewById(R.id.linearLayout1);
		mContext = this;
		// One intent is built here and reused by every click on the first button.
		it = new Intent(this, FloatContents.class);
		
		button_option2 = new Button(this);
		button_option2.setText("ダイアログ起動");
		button_option2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.startActivity(it);
			}
		});
		
		
		button_option = new Button(this);
		button_option.setText("内部GID削除");
		button_option.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent remove_intent = new Intent(
						"jp.co.galvetia.appc.sdk.android.remote.command.gid.remove");
				// The anonymous receiver is the result receiver, so it runs after every other
				// receiver of the ordered broadcast; it starts with code RESULT_OK, data "r1" and
				// an empty extras bundle.
				sendOrderedBroadcast(remove_intent, null,
						new BroadcastReceiver() {

							@Override
							public void onReceive(Context context, Intent intent) {
								LOGGER.info(":network:remove id");
							}
						}, null, Activity.RESULT_OK, "r1", new Bundle());

			}
		});

		ll.addView(button_option2);
		ll.addView(button_option);
	}

}
