package com.pelnedor.dico_cze_spa;

import android.content.Context;

import java.util.ArrayList;

// Stores the search history.
// The history is a ring buffer of 250 entries kept in the preferences.
// As new items are added, the oldest ones are overwritten.
public final class SearchHistory {

	// Application environment to obtain data from.
	private Context context;

	// Settings used for the program.
	private AppPreferences settings;

	// The search that was stored before the current one.
	private String lastSource = "";

	// The dictionary entry that was stored before the current one.
	private String lastTarget = "";

	// Creates a new SearchHistory.
	public SearchHistory(final Context context,
			final AppPreferences settings) {
		this.context = context;
		this.settings = settings;
	}

	private void storeEntry(final String entry, final int place,
			final boolean direction) {
		settings.saveHistoryEntry(entry, place, direction);
	}

	// Adds a search entry to the history.
	private void addEntry(final String entry, final boolean direction) {
		// The next slot after the newest wraps from 249 to 0. The entry is written before the last
		// index moves, and the count stops at 250.
		int index = getCurrentPosition() + 1;
		if (index >= 250) {
			index = 0;
		}
		storeEntry(entry, index, direction);
		if (index < 0 || index > 249) {
			index = 0;
		}
		settings.setHistoryLastIndex(index);
		index = getHistoryCount() + 1;
		if (index > 250) {
			index = 250;
		}
		setHistoryCount(index);
	}

	// Returns true if the given search type is matched by the filter.
	public static boolean matchesType(final int type, final int filter) {
		// Filter 0 admits types 0 to 2, and filter 4 admits types 1 and 2. Filters 1 to 3 admit
		// only their own type, and any other filter admits nothing.
		switch (filter) {
			case 0 :
				return type == 0 || type == 1 || type == 2;
			case 1 :
				if (type == 1) {
					return true;
				}
				break;
			case 2 :
				if (type == 2) {
					return true;
				}
				break;
			case 3 :
				if (type == 3) {
					return true;
				}
				break;
			case 4 :
				if (type == 1 || type == 2) {
					return true;
				}
				break;
			default :
				return false;
		}
		return false;
	}

	// Returns true if the given entries are the same as the last pair
	// of entries stored.
	private boolean isSameAsLast(final String source, final String target) {
		// A null counts as a repeat, so callers never continue with null arguments.
		return source == null || target == null || (source.equals(lastSource) &&
				target.equals(lastTarget));
	}

	private void setHistoryCount(int count) {
		if (count < 0 || count > 250) {
			count = 0;
		}
		settings.setHistoryLength(count);
	}

	private int getHistoryCount() {
		final int count = settings.getHistoryLength();
		// Values outside the buffer range count as 0.
		if (count < 0 || count > 250) {
			return 0;
		}
		return count;
	}

	// Returns the entry at the specified place in the history buffer.
	private String getEntry(final int index) {
		return settings.getHistoryEntry(index);
	}

	// Returns the place of the newest entry in the buffer.
	private int getCurrentPosition() {
		final int lastIndex = settings.getHistoryLastIndex();
		if (lastIndex < 0 || lastIndex > 249) {
			return 0;
		}
		return lastIndex;
	}

	// Returns the recent history as an array, newest first.
	public final ArrayList<String> getRecent() {

		final ArrayList<String> items = new ArrayList<>();
		int index = getCurrentPosition();
		final int count = getHistoryCount();

		int i = 0;
		// Example: newest at 2 with count 5 gives places 2, 1, 0, 249, 248.
		for (; index >= 0 && i < count; index--, i++) {
			items.add(getEntry(index));
		}

		// Continue from the end of the ring buffer
		if (i < count) {
			for (int place = 249; place >= 0 && i < count; place--, i++) {
				items.add(getEntry(place));
			}
		}

		return items;
	}

	// Adds a search entry to the history.
	public final void recordEntry(final String source, final String target,
			final boolean direction) {

		if (source != null && target != null && !isSameAsLast(source, target)
				&& !source.trim().equals("")) {
			// A target equal to the newest stored entry is skipped unless the history is empty.
			if (!target.equals(getEntry(getCurrentPosition())) ||
					getHistoryCount() == 0) {
				addEntry(target, direction);
				lastSource = source;
				lastTarget = target;
			}
		}
	}

	// Returns the direction flag of the entry the given number of steps
	// back from the newest one.
	public final boolean isMain(final int index) {
		// Example: newest at 3 and 5 steps back gives place 248.
		int place = getCurrentPosition() - index % 250;
		if (place < 0) {
			place += 250;
		}
		return settings.isHistoryMain(place);
	}

	// Returns true if the given search type matches the configured history
	// type.
	public final boolean matchesCurrentType(final int type) {
		return matchesType(type, settings.getHistoryType());
	}

	// Clears the history buffer.
	public final void clear() {
		// Only the count is reset. Stored entries stay in the preferences but are no longer
		// listed.
		setHistoryCount(0);
		lastSource = "";
		lastTarget = "";
	}

	// Handles the search history when a search is performed.
	public final void updateSearch(final String source,
			final String target, final boolean direction) {

		if (!isSameAsLast(source, target)) {
			final String value = source.trim();

			// A query that is a prefix of the last one is ignored. One that extends it, e.g. "hau"
			// then "haus", overwrites the newest slot instead of adding.
			if (!value.equals("") && !value.equals(lastSource) &&
					!lastSource.startsWith(value)) {
				if (value.startsWith(lastSource) && !lastSource.equals("")) {
					storeEntry(target, getCurrentPosition(), direction);
					lastSource = value;
					lastTarget = target;
				} else if (!target.equals(getEntry(getCurrentPosition())) ||
						getHistoryCount() == 0) {
					addEntry(target, direction);
					lastSource = value;
					lastTarget = target;
				}
			}
		}
	}

	// Returns the time to wait before saving search terms.
	public final int getSaveDelay() {
		// In milliseconds: setting 0 gives 500, setting 3 gives 2000.
		return (settings.getHistoryDelay() + 1) * 500;
	}
}
