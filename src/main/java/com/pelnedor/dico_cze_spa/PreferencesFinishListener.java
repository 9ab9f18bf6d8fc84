/*
 * Dialog button handler that finishes the Activity held in the PreferencesActivity's activity
 * field, whichever button was pressed.
 */
package com.pelnedor.dico_cze_spa;

import android.content.DialogInterface;

final class PreferencesFinishListener implements DialogInterface.OnClickListener {
	final PreferencesActivity activity;
	
	PreferencesFinishListener(final PreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, final int which) {
		activity.activity.finish();
	}

}
