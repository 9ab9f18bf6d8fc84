package com.pelnedor.dico_cze_spa;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

// Reads an indexed dictionary from resources.
// An indexed dictionary consists of an index file (idx) and pages (numbered
// from 0).  Each page starts with one word and ends with a later word (or with
// the same word).  The idx file tells on which page each word should be.
public final class DictionaryIndex {

	// Stores the first and the last key of each page, in pairs.
	private Vector<String> index;

	// List of pages, each containing a vector of lines.  Loaded on demand.
	private Vector<Vector<String>> pages;

	// Prefix of the raw resources of the dictionary.
	private String resourcePrefix;

	// True if the last search found an exact match.
	private boolean exactMatch;

	// Context of the current activity.
	private Context context;

	// Creates a normalized key from the given word.
	private static char normalizeChar(final char c) {
		// Folds case and the listed accented letters to one lowercase ASCII letter. Every other
		// character, digits and punctuation included, becomes a space, which the comparisons skip.
		switch (c) {
			case 'a' :
			case 'A' :
			case 'ä' :
			case 'Ä' :
			case '\u0105' :
			case 'á' :
			case 'Á' :
			case 'à' :
			case 'â' :
			case 'ã' :
				return 'a';
			case 'b' :
			case 'B' :
				return 'b';
			case 'ç' :
			case 'ć' :
			case 'č' :
			case 'Č' :
			case 'c' :
			case 'C' :
				return 'c';
			case 'ď' :
			case 'Ď' :
			case 'd' :
			case 'D' :
				return 'd';
			case 'e' :
			case 'E' :
			case 'ę' :
			case 'ě' :
			case 'Ě' :
			case 'é' :
			case 'É' :
			case 'è' :
			case 'È' :
			case 'ê' :
			case 'ë' :
				return 'e';
			case 'f' :
			case 'F' :
				return 'f';
			case 'g' :
			case 'G' :
				return 'g';
			case 'h' :
			case 'H' :
				return 'h';
			case 'i' :
			case 'I' :
			case 'í' :
			case 'Í' :
			case 'ì' :
			case 'î' :
			case 'ï' :
				return 'i';
			case 'j' :
			case 'J' :
				return 'j';
			case 'k' :
			case 'K' :
				return 'k';
			case 'l' :
			case 'L' :
			case 'ł' :
			case 'ľ' :
			case 'ĺ' :
				return 'l';
			case 'm' :
			case 'M' :
				return 'm';
			case 'ń' :
			case 'ñ' :
			case 'Ñ' :
			case 'n' :
			case 'N' :
			case 'ň' :
			case 'Ň' :
				return 'n';
			case 'o' :
			case 'O' :
			case 'ó' :
			case 'Ó' :
			case 'Ö' :
			case 'ö' :
			case 'ô' :
			case 'ò' :
				return 'o';
			case 'p' :
			case 'P' :
				return 'p';
			case 'q' :
			case 'Q' :
				return 'q';
			case 'r' :
			case 'R' :
			case 'ř' :
			case 'Ř' :
			case 'ŕ' :
				return 'r';
			case 'ß' :
			case 'ś' :
			case 's' :
			case 'S' :
			case 'š' :
			case 'Š' :
			case 'ŝ':
				return 's';
			case 't' :
			case 'T' :
			case 'ť' :
			case 'Ť' :
				return 't';
			case 'ů' :
			case 'Ů' :
			case 'ű':
			case 'u' :
			case 'U' :
			case 'ú' :
			case 'Ú' :
			case 'Û' :
			case 'Ü' :
			case 'ü' :
			case 'û' :
				return 'u';
			case 'v' :
			case 'V' :
				return 'v';
			case 'w' :
			case 'W' :
				return 'w';
			case 'x' :
			case 'X' :
				return 'x';
			case 'ý' :
			case 'Ý' :
			case 'y' :
			case 'Y' :
				return 'y';
			case 'ź' :
			case 'ż' :
			case 'ž' :
			case 'Ž' :
			case 'Z' :
			case 'z' :
				return 'z';
			default :
				return ' ';
		}
	}

	// Determines if this index entry is after the query in the lexical order.
	private static boolean isBefore(final String entry, final String query) {
		// Returns true when the entry's letters sort after the query or start with it, and false
		// when they sort before it. A used-up entry reads as character 0, so a shorter entry sorts
		// before.
		final String trimmedEntry = stripMarkup(entry);
		for (int i = 0, j = 0; i < query.length();) {
			char entryChar = 0;
			try {
				entryChar = normalizeChar(trimmedEntry.charAt(j));
			} catch (IndexOutOfBoundsException e) {}
			if (entryChar == ' ') {
				j++;
				continue;
			}
			final char queryChar = query.charAt(i);
			// Spaces in the query are skipped.
			if (queryChar == ' ') {
				i++;
				continue;
			}
			if (entryChar < queryChar) {
				return false;
			} else if (entryChar > queryChar) {
				return true;
			}
			i++;
			j++;
		}
		return true;
	}

	// Cuts the word at the first markup character.
	public static String stripMarkup(final String s) {
		String result = s;
		for (int i = 0; i < result.length(); i++) {
			char c = result.charAt(i);
			if (c == '}' || c == '{' || c == '%') {
				result = result.substring(0, i);
				break;
			}
		}
		return result;
	}

	// Opens the requested index and reads it into index.
	DictionaryIndex(final Context context, final String resourcePrefix) {
		this.context = context;
		this.resourcePrefix = resourcePrefix;

		// Read the index file
		index = new Vector<>();

		final Resources res = context.getResources();
		// Resource names are the prefix plus "idx", and the prefix plus the page number for pages,
		// e.g. "a0", "a1".
		final int resourceId = res.getIdentifier(resourcePrefix + "idx",
				"raw", context.getPackageName());
		final InputStream ins = res.openRawResource(resourceId);
		try {
			// Read the file
			final BufferedReader buf = new BufferedReader(new InputStreamReader(
					ins));
			while (true) {
				final String word = buf.readLine();
				if (word == null) {
					break;
				}
				index.addElement(stripMarkup(word));
			}
			buf.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				ins.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Initialize pages
		pages = new Vector<>();
		// Each page takes two index lines, so a trailing odd line gets no page. Pages stay empty
		// until first use.
		for (int i = 0; i < index.size() / 2; i++) {
			pages.addElement(new Vector<>(1020));
		}

	}

	// Loads the given page into memory.
	private void loadPage(final int pageNumber) {
		// Read the page file
		final Resources res = context.getResources();
		final int resourceId = res.getIdentifier(resourcePrefix
				+ Integer.toString(pageNumber), "raw", context.getPackageName());
		final InputStream ins = res.openRawResource(resourceId);
		// Lines are appended to the existing vector, so this is called only while the page is
		// still empty.
		final Vector<String> page = pages.elementAt(pageNumber);
		try {
			final BufferedReader buf = new BufferedReader(new InputStreamReader(
					ins));
			while (true) {
				final String word = buf.readLine();
				if (word == null) {
					break;
				}
				page.addElement(word);
			}
			buf.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				ins.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// Determines if the key starts with the prefix.
	private static boolean matchesPrefix(final String entry,
			final String query) {
		if (query.length() == 0) {
			return true;
		}
		final String trimmedEntry = stripMarkup(entry);
		for (int i = 0, j = 0; i < query.length();) {
			char entryChar = 0;
			try {
				entryChar = normalizeChar(trimmedEntry.charAt(j));
			} catch (IndexOutOfBoundsException e) {}
			if (entryChar == ' ') {
				j++;
				continue;
			}
			final char queryChar = query.charAt(i);
			// Spaces in the query are skipped.
			if (queryChar == ' ') {
				i++;
				continue;
			}
			if (entryChar < queryChar || entryChar > queryChar) {
				return false;
			}
			i++;
			j++;
		}
		return true;
	}

	// Returns the number of entries in the index.
	public final int getSize() {

		// Search the last page
		final Vector<String> lastPage = pages.elementAt(pages.size() - 1);

		// Load page if necessary
		if (lastPage.isEmpty()) {
			loadPage(pages.size() - 1);
		}

		// Every page but the last counts as 1000 entries. Example: 3 pages with 420 lines on the
		// last give 2420. Needs at least one page.
		return lastPage.size() + (pages.size() - 1) * 1000;
	}

	// Performs a binary search on the index.  Returns the position where
	// the given word is or would be.
	public final int findIndex(final String word) {
		// Search for the page
		final StringBuilder normalizedWordBuilder = new StringBuilder(100);
		for (int i = 0; i < word.length(); i++) {
			normalizedWordBuilder.append(normalizeChar(word.charAt(i)));
		}
		final String normalizedWord = normalizedWordBuilder.toString();
		exactMatch = false;
		// After the loop, a is the last key sorting before the word (or 0), and b = a + 1. An even
		// a is a page's first key, so the word lies inside page a/2. An odd a means it lies
		// between two pages.
		int a = 0;
		int b = index.size() - 1;
		while (a + 1 != b) {
			final int c = (a + b) / 2;
			if (isBefore(index.elementAt(c), normalizedWord)) {
				b = c;
			} else {
				a = c;
			}
		}

		// Search for the entry
		if (a % 2 == 0) {
			final Vector<String> page = pages.elementAt(a / 2);
			if (page.isEmpty()) {
				loadPage(a / 2);
			}
			int low = 0;
			int high = page.size();
			// low ends on the line before the word, or on the last line when the word sorts after
			// every line.
			while (low + 1 != high) {
				final int c = (low + high) / 2;
				if (isBefore(page.elementAt(c), normalizedWord)) {
					high = c;
				} else {
					low = c;
				}
			}
			// A match means the word's letters are a prefix of the entry. The matching line is
			// returned, otherwise the line before it.
			exactMatch = low + 1 < page.size() && matchesPrefix(page.elementAt(low + 1),
					normalizedWord);
			if (exactMatch) {
				low++;
			}
			return (a / 2) * 1000 + low;

		} else {
			exactMatch = matchesPrefix(index.elementAt(a + 1),
					normalizedWord);
			if (exactMatch) {
				// Example: a = 3 gives 2000, the first line of page 2, or else 1999, the last line
				// of page 1.
				return (a / 2) * 1000 + 1000;
			} else {
				return (a / 2) * 1000 + 1000 - 1;
			}
		}
	}

	// Returns the word at the given position.
	public final String getEntry(final int index) {
		// Position -1 maps to page 0 and offset -1 and yields null, as does any position outside
		// the pages.
		final int pageNumber = index / 1000;
		String returnValue = null;
		if (pageNumber >= 0 && pageNumber < pages.size()) {
			final Vector<String> page = pages.elementAt(pageNumber);
			final int line = index % 1000;
			if (page.isEmpty()) {
				loadPage(pageNumber);
			}
			if (line >= 0 && line < page.size()) {
				returnValue = page.elementAt(line);
			}
		}
		return returnValue;
	}

	// Returns true if the last search found an exact match.
	public final boolean isExactMatch() {
		return exactMatch;
	}
}
