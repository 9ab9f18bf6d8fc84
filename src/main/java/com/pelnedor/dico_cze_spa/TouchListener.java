/*
 * Treats a touch-down inside the edit text's right padding as a clear action. The current text
 * goes to history, then the field is emptied, which starts a new search through
 * TextChangeListener.
 */
package com.pelnedor.dico_cze_spa;

import android.text.method.TextKeyListener;
import android.view.MotionEvent;
import android.view.View;

final class TouchListener implements View.OnTouchListener {
   final DICoActivity activity;

   TouchListener(DICoActivity activity) {
      this.activity = activity;
   }

   public final boolean onTouch(View view, MotionEvent event) {
      final int action = event.getAction();
      switch (action & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
         // For example, a width of 400 with right padding of 60 makes any x above 340 count.
         if ((activity.editText.getWidth() - activity.editText.getPaddingRight()) < (int) event.getX()) {
            activity.dictionary.addToHistory(activity.editText.getText().toString());
            TextKeyListener.clear(activity.editText.getText());
         }
         break;
      }
      return false;
   }
}
