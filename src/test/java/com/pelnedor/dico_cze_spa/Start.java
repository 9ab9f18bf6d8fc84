package com.pelnedor.dico_cze_spa;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's host start, not a test: starts DICoActivity from the manifest's launcher intent,
 * types -Dquery into the search field and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
   @Test
   public void start() {
      Application app = RuntimeEnvironment.getApplication();
      Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      DICoActivity activity = Robolectric.buildActivity(DICoActivity.class, launch).setup().get();
      activity.editText.setText(System.getProperty("query", ""));
      ShadowLooper.idleMainLooper();
      boolean red = activity.editText.getBackground().getConstantState() == activity.getResources().getDrawable(R.drawable.apptheme_edit_text_holo_dark_red).getConstantState();
      System.out.println("field: \"" + activity.editText.getText() + "\"" + (red ? " (red: no match)" : ""));
      System.out.println("language item: " + Shadows.shadowOf(activity).getOptionsMenu().findItem(R.id.language_button_cat).getTitle());
      ListView list = (ListView) activity.findViewById(R.id.listView1);
      int selected = list.getSelectedItemPosition();
      for (int i = Math.max(0, selected - 2); i <= selected + 2 && i < list.getCount(); i++) {
         View row = list.getAdapter().getView(i, null, list);
         System.out.println((i == selected ? "> " : "  ") + ((TextView) row.findViewById(R.id.list_value1)).getText() + "  " + ((TextView) row.findViewById(R.id.list_value2)).getText());
      }
   }
}
