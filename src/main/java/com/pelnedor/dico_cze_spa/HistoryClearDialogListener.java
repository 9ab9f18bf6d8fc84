/*
 * Handles the confirmation to clear history. It empties the activity's history, then installs a
 * new HistoryAdapter built from history.getRecent() with the current font size and theme, rather
 * than updating the old adapter.
 */
package com.pelnedor.dico_cze_spa;

import android.content.DialogInterface;

import java.util.ArrayList;

final class HistoryClearDialogListener implements DialogInterface.OnClickListener {
	final HistoryActivity activity;
	
	HistoryClearDialogListener(final HistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.history.clear();

		final ArrayList<String> items = activity.history.getRecent();
		final HistoryAdapter adapter = new HistoryAdapter(activity.context, items, activity.settings.getFontSize(), activity.theme);

		activity.listView.setAdapter(adapter);
	}
}
