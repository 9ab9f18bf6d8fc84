/*
 * Turns a tap on a dialog row into a call to the menu's listener, passing the tapped item's index
 * instead of its list position.
 */
package com.pelnedor.dico_cze_spa;

import android.content.DialogInterface;

final class ContextMenuClickListener implements DialogInterface.OnClickListener {
	final ContextMenu owner;

	ContextMenuClickListener(final ContextMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final ContextMenuItem item = (ContextMenuItem)owner.adapter.getItem(which);
	
		// With no listener set, the tap is ignored.
		if (owner.listener != null) {
			owner.listener.onItemSelected(item.index);
		}
	}
}
