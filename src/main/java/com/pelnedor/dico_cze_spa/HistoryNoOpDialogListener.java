/*
 * Dialog button handler that takes no action; it keeps the history activity it is given but never
 * uses it.
 */
package com.pelnedor.dico_cze_spa;

import android.content.DialogInterface;

final class HistoryNoOpDialogListener implements DialogInterface.OnClickListener {
	final HistoryActivity activity;
	
	HistoryNoOpDialogListener(final HistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
