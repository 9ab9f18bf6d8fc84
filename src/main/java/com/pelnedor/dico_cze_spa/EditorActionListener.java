/*
 * Records the current query through recordLookup when the user confirms it with the soft
 * keyboard's Done action or a hardware Enter key. DICoActivity attaches this listener only when
 * the history type setting matches.
 */
package com.pelnedor.dico_cze_spa;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
   final DICoActivity activity;

   EditorActionListener(DICoActivity activity) {
      this.activity = activity;
   }

   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      // Done action from the soft keyboard.
      if (event == null) {
         if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.dictionary.recordLookup(activity.editText.getText().toString());
         }
      }
      // Enter key was just pressed.
      else if (actionId == EditorInfo.IME_NULL) {
         // Only the key-down counts, so one Enter press records the query once.
         if (event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.dictionary.recordLookup(activity.editText.getText().toString());
         }
      }
      // Returning false leaves the editor's default action handling in place.
      return false;
   }
}
