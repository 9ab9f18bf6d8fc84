/*
 * Single-tap row handler, set when contextMenuClick is not 1. It stores selectedIndex before
 * showDialog(1), because onCreateDialog reads it.
 */
package com.pelnedor.dico_cze_spa;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
   final DICoActivity activity;

   ItemClickListener(DICoActivity activity) {
      this.activity = activity;
   }

   public final void onItemClick(AdapterView parent, View v, int position, long id) {
      activity.selectedIndex = position;
      activity.showDialog(1);
   }
}
