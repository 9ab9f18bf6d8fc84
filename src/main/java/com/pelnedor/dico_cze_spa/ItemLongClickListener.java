/*
 * Long-press row handler, set when contextMenuClick is 1. It stores selectedIndex, opens dialog 1
 * and returns true to mark the long press consumed.
 */
package com.pelnedor.dico_cze_spa;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
   final DICoActivity activity;

   ItemLongClickListener(DICoActivity activity) {
      this.activity = activity;
   }

   public final boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
      activity.selectedIndex = position;
      activity.showDialog(1);
      return true;
   }
}
