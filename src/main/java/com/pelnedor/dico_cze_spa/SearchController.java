package com.pelnedor.dico_cze_spa;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Timer;

// Performs searches in both dictionary directions and feeds the history.
public final class SearchController {

	// Dictionary indexes.  There is usually only one loaded at a time.
	private DictionaryIndex primaryIndex = null;
	private DictionaryIndex secondaryIndex = null;
	/**
	 * These point at the primary or secondary objects of the selected direction. otherIndex stays
	 * null until the other direction is loaded.
	 */
	private DictionaryIndex currentIndex = null;
	private DictionaryIndex otherIndex = null;

	// Dictionary adapters.  There is usually only one loaded at a time.
	// Contains the entry and translation.
	private DictionaryAdapter primaryAdapter = null;
	private DictionaryAdapter secondaryAdapter = null;
	private DictionaryAdapter currentAdapter = null;

	// True if the last search switched to the other direction.
	private boolean usedFallback = false;

	// Position of the selected entry in the current dictionary.
	private int selectedPosition = -1;

	// Timer to use for doing a delayed history save.
	private Timer timer = null;

	String pendingQuery = "";

	/**
	 * Longest text typed since the last reset, with the entry and direction captured for it.
	 */
	private String typedPrefix = "";
	private String prevWord = "";
	private boolean savedDirection = true;

	SearchHistory history;

	// Selects the highlight color of the adapters.
	private int colorMode;

	// Context to use for creating new items.
	private Context context;

	// Settings used for the program.
	private AppPreferences settings;

	// Creates a new SearchController from the given parameter.
	public SearchController(final Context context,
			final AppPreferences settings) {
		this.context = context;
		this.settings = settings;

		history = new SearchHistory(context, settings);

		colorMode = settings.getBackgroundColor();
	}

	// Obtains the indexes and adapters required for the given direction.
	private void ensureAdapters(final boolean selectedDirection) {

		if (selectedDirection) {

			// Primary dictionary
			if (primaryIndex == null || primaryAdapter == null) {
				// Prefix "a" serves the main direction and "b" the other. Each is loaded once and
				// kept.
				primaryIndex = new DictionaryIndex(context, "a");
				primaryAdapter = new DictionaryAdapter(context, primaryIndex,
						settings.getFontSize(), colorMode);
				primaryAdapter.setSize(settings.getFontSize());
			}

		} else {

			// Secondary dictionary
			if (secondaryIndex == null || secondaryAdapter == null) {
				secondaryIndex = new DictionaryIndex(context, "b");
				secondaryAdapter = new DictionaryAdapter(context,
						secondaryIndex, settings.getFontSize(), colorMode);
				secondaryAdapter.setSize(settings.getFontSize());
			}

		}
	}

	// Selects the indexes and adapters required for the given direction.
	private void selectIndexes(final boolean selectedDirection) {

		if (selectedDirection) {
			currentIndex = primaryIndex;
			currentAdapter = primaryAdapter;
			otherIndex = secondaryIndex;
		} else {
			currentIndex = secondaryIndex;
			currentAdapter = secondaryAdapter;
			otherIndex = primaryIndex;
		}
	}

	// Selects (and loads if necessary) the indexes and adapters required
	// for the given direction.
	private void refresh() {
		final boolean selectedDirection = settings.isMainLanguage();
		ensureAdapters(selectedDirection);
		selectIndexes(selectedDirection);
	}

	// Returns a DictionaryAdapter to be used with this Activity's ListView.
	private DictionaryAdapter getCurrentAdapter() {
		if (currentAdapter == null) {
			refresh();
		}
		return currentAdapter;
	}

	// Converts a dictionary entry to a parsed ArrayList.
	// The array is arranged in pairs of entry, translation.
	public final ArrayList<String> parseEntry(final int position) {
		// Requires currentIndex to be set already, e.g. by attachTo.
		ArrayList<String> returnVal = new ArrayList<>();

		final String value = currentIndex.getEntry(position);
		if (value == null) {
			returnVal = null;
		} else {
			// Returns null for a position with no entry, and an empty list when the entry has no
			// '%'.
			int pos = value.indexOf('%', 0);
			while (pos != -1 && pos < value.length()) {
				int pos2 = value.indexOf('%', pos + 1);
				final int pos3 = value.indexOf(", ", pos + 1);
				// A translation ends at the next '%' or ", ", whichever comes first, or at the end
				// of the entry.
				if ((pos3 < pos2 && pos3 != -1) || (pos3 != -1 && pos2 == -1)) {
					pos2 = pos3;
				}
				if (pos2 == -1) {
					pos2 = value.length();
				}

				final StringBuilder translation =
					new StringBuilder(value.substring(pos + 1, pos2).trim());
				final StringBuilder stripped = new StringBuilder(translation.toString());
				boolean gender = false;
				// Scans right to left, so a replacement or deletion never shifts characters not
				// yet visited. gender means the character to the right was a gender marker.
				// Example: a der marker, a die marker and "x" give "der/die x", stripped to "x".
				for (int i = translation.length() - 1; i >= 0; i--) {
					switch (translation.charAt(i)) {
					case '\u00b6':
						if (gender) {
							translation.replace(i, i + 1, "der/");
						} else {
							translation.replace(i, i + 1, "der ");
						}
						stripped.delete(i, i + 1);
						gender = true;
						break;
					case '\u00b1':
						if (gender) {
							translation.replace(i, i + 1, "die/");
						} else {
							translation.replace(i, i + 1, "die ");
						}
						stripped.delete(i, i + 1);
						gender = true;
						break;
					case '\u00ae':
						if (gender) {
							translation.replace(i, i + 1, "das/");
						} else {
							translation.replace(i, i + 1, "das ");
						}
						stripped.delete(i, i + 1);
						gender = true;
						break;
					case '\u00a9':
						if (gender) {
							translation.replace(i, i + 1, "die/");
						} else {
							translation.replace(i, i + 1, "die ");
						}
						stripped.delete(i, i + 1);
						gender = true;
						break;
					default:
						gender = false;
						break;
					}
				}
				returnVal.add(stripped.toString());
				returnVal.add(translation.toString());

				// The next item starts at the separator that ended this one
				pos = pos2;
			}
		}
		return returnVal;
	}

	// Sets the list's adapter to the adapter used by SearchController.
	public final void attachTo(final ListView list) {
		list.setAdapter(getCurrentAdapter());
	}

	// Stores the given search in the search history.
	public final void addToHistory(final String label) {
		if (history.matchesCurrentType(2)) {
			// selectedPosition is -1 before any search. getEntry turns that into null, which
			// recordEntry ignores.
			final String value = currentIndex.getEntry(selectedPosition);
			history.recordEntry(label, value, settings.isMainLanguage());
		}
	}

	// Toggles the direction of translation between forward and reverse.
	// Returns the new value of the mode flag.
	public final boolean toggleDirection() {
		boolean direction;

		if (settings.isMainLanguage()) {
			direction = false;
		} else {
			direction = true;
		}
		// Only the stored direction and the cached objects change. The ListView keeps its adapter
		// until the caller sets it again.
		settings.setMainLanguage(direction);
		refresh();

		return direction;
	}

	// Performs a search.
	// Falls back to the other direction if necessary.
	public final boolean search(final String label, final boolean noFallback,
			final ListView view) {

		usedFallback = false;

		final int index = currentIndex.findIndex(label);
		view.setSelection(index);
		selectedPosition = index;

		// Falls back only when the word prefixes no entry here, bidirectional search is on, and
		// the caller allows it.
		if (!currentIndex.isExactMatch() &&
				settings.isBidirectionalSearch() && !noFallback) {
			if (otherIndex == null) {
				final boolean selectedDirection = settings.isMainLanguage();
				// Loads the other direction, then reselects the same one so otherIndex points at
				// the new index.
				ensureAdapters(!selectedDirection);
				selectIndexes(selectedDirection);
			}

			final int otherPosition = otherIndex.findIndex(label);
			if (otherIndex.isExactMatch()) {
				// Swaps current and other, so otherPosition now refers to the current index and
				// the returned flag is true.
				toggleDirection();

				usedFallback = true;
				view.setAdapter(getCurrentAdapter());
				view.setSelection(otherPosition);
				selectedPosition = otherPosition;
			}
		}

		return currentIndex.isExactMatch();
	}

	// Stores the selected search in the search history.
	public final void addHistoryItem(final int position) {
		if (history.matchesCurrentType(3)) {
			final String value = currentIndex.getEntry(position);
			history.recordEntry(value, value, settings.isMainLanguage());
		}
	}

	// Recreates the cached adapters.
	public final void reloadAdapters(final ListView view) {
		// Replace the loaded adapters
		if (primaryAdapter != null) {
			// Only adapters already created are replaced. Indexes and their loaded pages are kept,
			// and colorMode stays as at construction.
			primaryAdapter = new DictionaryAdapter(context, primaryIndex,
					settings.getFontSize(), colorMode);
		}
		if (secondaryAdapter != null) {
			secondaryAdapter = new DictionaryAdapter(context, secondaryIndex,
					settings.getFontSize(), colorMode);
		}
		selectIndexes(settings.isMainLanguage());
		view.setAdapter(currentAdapter);
	}

	// Stores the selected search in the lookup history.
	public final void recordLookup(final String label) {
		if (history.matchesCurrentType(1)) {
			final String value = currentIndex.getEntry(selectedPosition);
			history.recordEntry(label, value, settings.isMainLanguage());
		}
	}

	// Returns the current search direction.
	public final boolean getDirection() {
		return settings.isMainLanguage();
	}

	// Stores the given prefix in the lookup history.
	public final void updatePrefix(final String text) {
		if (!history.matchesCurrentType(2)) {
			typedPrefix = "";
		} else if (text.equals("")) {
			if (!typedPrefix.equals("")) {
				if (typedPrefix.length() > 2) {
					// Example: typing "haus" then clearing the field records "haus" with the entry
					// shown when it was typed. Three characters or more are needed.
					history.recordEntry(typedPrefix, prevWord, savedDirection);
				}
			}
			typedPrefix = "";
		} else if (typedPrefix.equals("") ||
				!typedPrefix.startsWith(text)) {
			// Deleting characters keeps the longer text. Only new text that is not a prefix of it
			// replaces it.
			typedPrefix = text;
			prevWord = currentIndex.getEntry(selectedPosition);
			savedDirection = settings.isMainLanguage();
		}
	}

	// Returns true if the last search used the other direction.
	public final boolean isUsedFallback() {
		return usedFallback;
	}

	// Continues storing a prefix in the lookup history.
	public final void continuePrefix(final String text) {
		if (!history.matchesCurrentType(2)) {
			typedPrefix = "";
		} else if (!typedPrefix.equals("") &&
				typedPrefix.equals(text)) {
			typedPrefix = text;
			prevWord = currentIndex.getEntry(selectedPosition);
			savedDirection = settings.isMainLanguage();
		}
	}

	// Stores a search in the search history after a delay.
	public final void scheduleSave(final String label) {
		if (history.matchesCurrentType(0)) {
			if (timer != null) {
				// Cancelling drops the pending task, so only the last search within the delay is
				// saved.
				timer.cancel();
			}
			timer = new Timer();

			pendingQuery = label;
			final String value = currentIndex.getEntry(selectedPosition);
			// With no entry, the old timer is still cancelled and nothing is scheduled.
			if (value != null) {
				final DelayedHistoryTask task = new DelayedHistoryTask(this,
						label, value, settings.isMainLanguage());
				timer.schedule(task, history.getSaveDelay());
			}
		}
	}
}
