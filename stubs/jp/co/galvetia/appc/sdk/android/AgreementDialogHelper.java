// Stand-in for the ad SDK's terms-agreement dialog helper: a plain dialog with placeholder text (no real terms; the ad service is not rebuilt).
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class AgreementDialogHelper {

	/** The only dialog id this helper builds. */
	public static final int AGREEMENT_DIALOG_ID = 0x7a01;

	private final Activity activity;

	public AgreementDialogHelper(Activity activity) {
		this.activity = activity;
	}

	public boolean isAgreementDialogID(int id) {
		return id == AGREEMENT_DIALOG_ID;
	}

	public Dialog alterOnCreateDialog(int id) {
		if (!isAgreementDialogID(id)) {
			return null;
		}
		return new AlertDialog.Builder(activity)
				.setTitle("Agreement")
				.setMessage("Stand-in agreement dialog.")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
