/*
 * Returns a tapped history entry to the calling activity. The entry text with markup removed goes
 * into the result intent under HISTORY_DATA, and its main-language flag goes under
 * HISTORY_MAIN_LANGUAGE. The history screen then closes.
 */
package com.pelnedor.dico_cze_spa;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final HistoryActivity activity;
	
	HistoryItemClickListener(final HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, final int position, long id) {
		final Intent intent = new Intent();
		
		intent.putExtra("HISTORY_DATA", DictionaryIndex.stripMarkup(activity.entries.get(position)));
		// position indexes both activity.entries and history, so both must list entries in the
		// same order for the flag to match the text.
		intent.putExtra("HISTORY_MAIN_LANGUAGE", activity.history.isMain(position));
		
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
