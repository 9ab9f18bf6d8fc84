/*
 * Records where a context menu row is first pressed by storing the touch x coordinate on the
 * owning ContextMenu.
 */
package com.pelnedor.dico_cze_spa;

import android.view.MotionEvent;
import android.view.View;

final class ContextMenuTouchListener implements View.OnTouchListener {
	final ContextMenuAdapter adapter;

	ContextMenuTouchListener(final ContextMenuAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {	
		final int action = event.getAction();
		
		// Masking strips the pointer-index bits from the action before it is compared.
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				adapter.owner.touchX = (int)event.getX();
				break;
		}
		
		// Returning false leaves the event unconsumed, so the list still delivers the row click.
		return false;
	}

}
