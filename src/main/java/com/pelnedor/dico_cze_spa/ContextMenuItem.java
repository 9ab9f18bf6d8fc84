/*
 * Immutable context menu row: its label, whether the copy and search icons are shown, and the
 * index reported to the listener when the row is chosen.
 */
package com.pelnedor.dico_cze_spa;

public final class ContextMenuItem {
	final ContextMenu owner;

	public final CharSequence text;
	public final boolean withIcons;
	public final int index;
		
	public ContextMenuItem(final ContextMenu owner, CharSequence text, boolean withIcons, int index) {
		this.owner = owner;
		
		this.text = text;
		this.withIcons = withIcons;
		this.index = index;
	}
}
