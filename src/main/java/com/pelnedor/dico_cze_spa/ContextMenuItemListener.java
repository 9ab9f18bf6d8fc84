/*
 * Callback that receives the index given to addItem for the chosen context menu row.
 */
package com.pelnedor.dico_cze_spa;

public interface ContextMenuItemListener {
	public void onItemSelected(int itemIndex);
}
