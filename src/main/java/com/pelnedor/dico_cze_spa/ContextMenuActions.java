/*
 * Handles a pick from the entry context menu that DICoActivity.onCreateDialog builds. It reads
 * activity.menuEntries as pairs, where item id k maps to indices (k - 1) * 2 and (k - 1) * 2 + 1.
 * Depending on the id, it copies text to the clipboard, stores the selected row in history, or
 * switches direction and loads an entry into the search field.
 */
package com.pelnedor.dico_cze_spa;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.method.TextKeyListener;
import android.widget.Toast;

final class ContextMenuActions implements ContextMenuItemListener {
	final DICoActivity activity;

	ContextMenuActions(DICoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(int id) {
		if (id == DICoActivity.COPY_ALL_ID) {
			// Joins the odd-index entries with commas; for example, six entries give get(1) + ", "
			// + get(3) + ", " + get(5).
			StringBuilder finalString = new StringBuilder(200);
			finalString.append(activity.menuEntries.get(1));
			// Skip dictionary form of word
			for (int i = 3; i < activity.menuEntries.size(); i += 2) {
				finalString.append(", " + activity.menuEntries.get(i));
			}
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(finalString.toString());
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.list_view_context_menu_copy_toast) + "\n" + finalString.toString(), 1000).show();
		}
		else if (id == DICoActivity.STORE_TO_HISTORY_ID) {
			activity.dictionary.addHistoryItem(activity.selectedIndex);
		}
		else if (id != 0) {
			// A touch on the left half of the display copies the pair's odd entry. A touch on the
			// right half switches direction and puts the even entry in the search field. For
			// example, id 2 uses indices 2 and 3.
			int width = activity.getWindowManager().getDefaultDisplay().getWidth();
			if (width / 2 > activity.contextMenu.getTouchX()) {
				ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(activity.menuEntries.get((id - 1) * 2 + 1));
				Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.list_view_context_menu_copy_toast) + "\n" + activity.menuEntries.get((id - 1) * 2 + 1), 1000).show();
			}
			else {
				activity.refreshDictionary();
				if (activity.menuEntries.get((id - 1) * 2).equals("")) {
					TextKeyListener.clear(activity.editText.getText());
				}
				else {
					activity.editText.setText(activity.menuEntries.get((id - 1) * 2));
				}
				activity.editText.setSelection(activity.menuEntries.get((id - 1) * 2).length());
			}
		}
	}
}
