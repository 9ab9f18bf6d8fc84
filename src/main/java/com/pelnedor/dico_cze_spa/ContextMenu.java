/*
 * Builds an AlertDialog list menu whose rows come from a ContextMenuAdapter and reports the chosen
 * item's index to a ContextMenuItemListener. Items are added with addItem before createDialog is
 * called. The touch listener on each row records the x coordinate of the last press into touchX,
 * which getTouchX returns. On dismissal, the activity's managed dialog with id 1 is dismissed and
 * removed, so it is built again the next time it is shown.
 */
package com.pelnedor.dico_cze_spa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public final class ContextMenu implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
	ContextMenuAdapter adapter = null;
	Activity activity = null;
	private int dialogId = 0;
	ContextMenuItemListener listener = null;
	/**
	 * X of the last ACTION_DOWN, in the pressed row's own coordinates; ContextMenuTouchListener
	 * writes it.
	 */
	int touchX;
	
	public ContextMenu(Activity activity) {
		this.activity = activity;
		this.dialogId = 1;
		this.adapter = new ContextMenuAdapter(this, this.activity);
	}
	
	public final int getTouchX() {
		return this.touchX;
	}
	
	public final Dialog createDialog(String title) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		
		builder.setTitle(title);
		builder.setAdapter(this.adapter, new ContextMenuClickListener(this));
		builder.setInverseBackgroundForced(true);
		
		final AlertDialog dialog = builder.create();
		
		dialog.setOnCancelListener(this);
		dialog.setOnDismissListener(this);
		
		return dialog;
	}
	
	public final void setListener(ContextMenuItemListener listener) {
		this.listener = listener;
	}
	
	public final void addItem(CharSequence text, boolean withIcons, int index) {
		this.adapter.add(new ContextMenuItem(this, text, withIcons, index));
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// dismissDialog throws IllegalArgumentException when no dialog with this id was shown
		// through the activity. The exception is caught so that removeDialog still runs.
		try {				
			this.activity.dismissDialog(this.dialogId);
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		this.activity.removeDialog(this.dialogId);
	}
}
