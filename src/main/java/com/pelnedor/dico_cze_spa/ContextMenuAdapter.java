/*
 * Supplies the context menu's rows. Each ContextMenuItem becomes a single TextView styled with
 * large text, side padding and a minimum height. When the item asks for icons, the copy icon sits
 * on the left and the search icon on the right. Item ids are the items' own index values rather
 * than list positions. Every row gets a ContextMenuTouchListener so the owning menu learns where
 * the row was pressed.
 */
package com.pelnedor.dico_cze_spa;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class ContextMenuAdapter extends BaseAdapter {
	final ContextMenu owner;

	private Context context = null;
	private ArrayList<ContextMenuItem> items = new ArrayList<>();
	public final Drawable copyIcon;
	public final Drawable searchIcon;

	public ContextMenuAdapter(final ContextMenu owner, Context context) {
		super();
		
		this.owner = owner;
		this.context = context;
		// Loaded once and shared by every row that shows icons.
		copyIcon = this.context.getResources().getDrawable(R.drawable.ic_menu_copy);
		searchIcon = this.context.getResources().getDrawable(R.drawable.ic_menu_search);
	}
	
	/**
	 * Converts density-independent pixels for the current screen, e.g. 15 dp at density 2.0 gives
	 * 30.0, which callers truncate to int.
	 */
	private static float dpToPx(final Resources r, int dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
	}
	
	public final void add(final ContextMenuItem item) {
		this.items.add(item);
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Returns the caller-assigned index, so two items added with the same index share an id.
		return ((ContextMenuItem)this.getItem(position)).index;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final ContextMenuItem item = (ContextMenuItem)this.getItem(position);
		final Resources r = owner.activity.getResources();
		TextView tv = null;

		// Layout and styling apply only to newly created views, and a recycled view keeps them.
		// Text, tag and icons are set on every call below, because a recycled row may have shown
		// another item.
		if (convertView == null) {
			tv = new TextView(this.context);
			tv.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			));
			tv.setPadding((int)dpToPx(r, 15), 0, (int)dpToPx(r, 15), 0);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			
			final Resources.Theme theme = this.context.getTheme();
			final TypedValue value = new TypedValue();

			// The style is applied only when the theme defines textAppearanceLarge; otherwise the
			// TextView keeps its default appearance.
			if (theme.resolveAttribute(android.R.attr.textAppearanceLarge, value, true)) {
				tv.setTextAppearance(this.context, value.resourceId);
			}
			
			final int minHeight = (int)dpToPx(r,53);
			tv.setMinHeight(minHeight);
			tv.setCompoundDrawablePadding((int)dpToPx(r,14));
		}
		else {
			tv = (TextView)convertView;
		}
		
		tv.setTag(item);
		tv.setText(item.text);
		
		if (item.withIcons) {
			tv.setCompoundDrawablesWithIntrinsicBounds(
				this.copyIcon,
				null,
				this.searchIcon,
				null
			);
		}
		else {
			// Cleared explicitly so that a recycled row which had icons does not keep them.
			tv.setCompoundDrawablesWithIntrinsicBounds(
				null,
				null,
				null,
				null
			);
		}
		
		tv.setOnTouchListener(new ContextMenuTouchListener(this));
		
		return tv;
	}
}
