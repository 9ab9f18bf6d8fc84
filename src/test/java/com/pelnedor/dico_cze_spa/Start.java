package com.pelnedor.dico_cze_spa;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under its host, not a test: starts DICoActivity from the manifest's launcher
 * intent, types -Dquery into the search field and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
   @Test
   public void start() {
      DICoActivity activity = App.start();
      activity.editText.setText(System.getProperty("query", ""));
      ShadowLooper.idleMainLooper();
      System.out.println("field: \"" + activity.editText.getText() + "\"" + (App.red(activity) ? " (red: no match)" : ""));
      System.out.println("language item: " + App.item(activity, R.id.language_button_cat).getTitle());
      ListView list = App.list(activity);
      int selected = list.getSelectedItemPosition();
      for (int i = Math.max(0, selected - 2); i <= selected + 2 && i < list.getCount(); i++) {
         System.out.println((i == selected ? "> " : "  ") + App.row(list, i));
      }
   }
}
