package com.pelnedor.dico_cze_spa;

import android.widget.TextView;

// A record describing a dictionary display item.
final class ViewHolder {

	// Headword of the display item.
	TextView headword;

	// Translation of the display item.
	TextView translation;

	/**
	 * Adapter that created the views held here.
	 */
	final DictionaryAdapter adapter;

	// Makes a new record.
	ViewHolder(final DictionaryAdapter adapter) {
		this.adapter = adapter;
	}
}
