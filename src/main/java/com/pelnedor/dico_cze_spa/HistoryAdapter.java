/*
 * Presents a list of history strings through DictionaryAdapter, overriding only the count and item
 * lookup. It passes null as the base constructor's second argument and inherits row rendering.
 */
package com.pelnedor.dico_cze_spa;

import android.content.Context;

import java.util.ArrayList;

public final class HistoryAdapter extends DictionaryAdapter {
	private ArrayList<String> items = null;

	public HistoryAdapter(Context context, ArrayList<String> items, int fontSize, int backgroundColor) {
		super(context, null, fontSize, backgroundColor);
		this.items = items;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}
}
