/*
 * Feeds a list view with dictionary entries from a DictionaryIndex: the row count and items come
 * straight from the index, and each row reuses a ViewHolder kept in the view's tag. getView turns
 * one raw entry string into an HTML headword and a plain translation. In the headword, '{' and '}'
 * open bracketed parts in two colours, gender marker characters become articles, and the first '%'
 * ends the headword. Every later '%' becomes ", " in the translation.
 */
package com.pelnedor.dico_cze_spa;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

// Displays a list of dictionary entries.
public class DictionaryAdapter extends SimpleAdapter {

	// Used to create the Views.
	private LayoutInflater inflater;

	// Source of the displayed entries.
	private DictionaryIndex dictionary;

	// Font for the entries.
	private Typeface typeface;

	// Text size for the entries.
	private int size;

	// Selects the highlight color.
	private int mode;

	// Color to use for highlighting.
	private final String highlightColor;

	// Creates a new DictionaryAdapter.
	public DictionaryAdapter(final Context context,
			final DictionaryIndex dictionary, final int size, final int mode) {
		// No data list or mapping is passed; the overrides below supply the rows.
		super(context, null, 0, null, null);

		this.inflater = LayoutInflater.from(context);
		this.dictionary = dictionary;
		this.typeface = Typeface.
				createFromAsset(context.getAssets(),
						"fonts/DejaVuSansCondensed.ttf");
		this.size = size;
		this.mode = mode;
		// Mode 1 picks the darker highlight shade; any other value picks the lighter one.
		if (this.mode == 1) {
			highlightColor = "#2d9fc9";
		} else {
			highlightColor = "#33b5e5";
		}
	}

	// Sets text size for the entries.
	public final void setSize(final int size) {
		this.size = size;
	}

	@Override
	public int getCount() {
		return dictionary.getSize();
	}

	@Override
	public Object getItem(final int position) {
		return dictionary.getEntry(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {

		ViewHolder holder;
		View returnView;
		if (convertView == null) {

			// Layout and text size are applied only when a row is first inflated, so recycled rows
			// keep theirs. A size of 2, for example, gives 18 sp.
			if (size > 0) {
				returnView = inflater.inflate(R.layout.list_item_large, null);
			} else {
				returnView = inflater.inflate(R.layout.list_item, null);
			}
			// Creates a ViewHolder and store references to the two children
			// views.
			holder = new ViewHolder(this);
			holder.headword = ((TextView) returnView.findViewById
					(R.id.list_value1));
			holder.headword.setTypeface(typeface);
			holder.translation = ((TextView) returnView.findViewById
					(R.id.list_value2));
			holder.translation.setTypeface(typeface);
			holder.headword.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					size + 16);
			holder.translation.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					size + 16);

			// Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
			returnView.setTag(holder);

		} else {
			returnView = convertView;
			holder = (ViewHolder) returnView.getTag();
		}

		// Set up the view

		final StringBuilder headword = new StringBuilder(100);
		final StringBuilder translation = new StringBuilder(150);

		headword.append("<b>");

		final String entry = (String) getItem(position);
		boolean bracketsOpen = false;
		boolean gender = false;
		// Example: "a{b}c%x%y" gives the headword "<b>a</b> <font color=H>[b]</font> <font
		// color=#ff4444>[c]</font>", where H is highlightColor, and the translation "x, y".
		for (int i = 0; i < entry.length(); i++) {
			final char c = entry.charAt(i);

			// Brackets are displayed in lighter colors
			if (c == '{') {
				headword.append("</b> <font color=" + highlightColor + ">[");
				bracketsOpen = true;
				gender = false;
				continue;
			} else if (c == '}') {
				// An already open bracket is closed first; otherwise the bold headword is ended.
				if (bracketsOpen) {
					headword.append("]</font> <font color=#ff4444>[");
				} else {
					headword.append("</b> <font color=#ff4444>[");
				}
				bracketsOpen = true;
				gender = false;
				continue;
			}

			// Gender markers are written out as articles
			if (c == '\u00b6') { // der
				// gender is true when the previous character was a marker, so two markers followed
				// by "x" render as "der/die x".
				if (gender) {
					headword.append("/");
				}
				headword.append("der");
				gender = true;
				continue;
			} else if (c == '\u00b1') { // die
				if (gender) {
					headword.append("/");
				}
				headword.append("die");
				gender = true;
				continue;
			} else if (c == '\u00ae') { // das
				if (gender) {
					headword.append("/");
				}
				headword.append("das");
				gender = true;
				continue;
			} else if (c == '\u00a9') { // die
				if (gender) {
					headword.append("/");
				}
				headword.append("die");
				gender = true;
				continue;
			}

			if (c == '%') {
				if (bracketsOpen) {
					headword.append("]</font>");
				} else {
					headword.append("</b>");
				}
				// Skips the '%' itself. The inner loop then consumes the rest of the entry, and
				// the break below ends the outer loop.
				i++;
				gender = false;

				for (; i < entry.length(); i++) {
					final char d = entry.charAt(i);
					if (d == '%') {
						translation.append(", ");
						gender = false;
					} else if (d == '\u00b6') { // der
						if (gender) {
							translation.append("/");
						}
						translation.append("der");
						gender = true;
					} else if (d == '\u00b1') { // die
						if (gender) {
							translation.append("/");
						}
						translation.append("die");
						gender = true;
					} else if (d == '\u00ae') { // das
						if (gender) {
							translation.append("/");
						}
						translation.append("das");
						gender = true;
					} else if (d == '\u00a9') { // die
						if (gender) {
							translation.append("/");
						}
						translation.append("die");
						gender = true;
					} else {
						if (gender) {
							translation.append(" ");
						}
						gender = false;
						translation.append(d);
					}
				}

				break;
			}

			if (gender) {
				headword.append(" ");
			}
			gender = false;
			headword.append(c);
		}

		holder.headword
				.setText(Html.fromHtml(headword.toString()));

		// The translation is set as plain text, so it is not parsed as HTML.
		holder.translation.setText(translation.toString());
		return returnView;
	}

}
