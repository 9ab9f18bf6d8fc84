package com.pelnedor.dico_cze_spa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app's screens as Android does and reaches what a user sees on them. */
final class App {
   static Application app() {
      return RuntimeEnvironment.getApplication();
   }

   static SharedPreferences prefs() {
      return PreferenceManager.getDefaultSharedPreferences(app());
   }

   static DICoActivity start() {
      Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
      return Robolectric.buildActivity(DICoActivity.class, launch).setup().get();
   }

   static MenuItem item(Activity activity, int id) {
      ShadowLooper.idleMainLooper();
      return Shadows.shadowOf(activity).getOptionsMenu().findItem(id);
   }

   static void select(Activity activity, int id) {
      activity.onOptionsItemSelected(item(activity, id));
   }

   /** Hands a finished screen's result back to the main screen that started it for a result. */
   static void returnTo(DICoActivity activity, Activity finished) {
      ShadowActivity shadow = Shadows.shadowOf(finished);
      Shadows.shadowOf(activity).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
   }

   static ListView list(Activity activity) {
      return (ListView) activity.findViewById(R.id.listView1);
   }

   /** A row as the list's adapter draws it: the headword, two spaces, the translations. */
   static String row(ListView list, int position) {
      View row = list.getAdapter().getView(position, null, list);
      return ((TextView) row.findViewById(R.id.list_value1)).getText() + "  "
            + ((TextView) row.findViewById(R.id.list_value2)).getText();
   }

   /** The dictionary line of the list's selected row. */
   static String selected(Activity activity) {
      ShadowLooper.idleMainLooper();
      ListView list = list(activity);
      return (String) list.getAdapter().getItem(list.getSelectedItemPosition());
   }

   /** A tap on the selected row of the list, and the entry menu it opens. */
   static AlertDialog openMenu(Activity activity) {
      ShadowLooper.idleMainLooper();
      ListView list = list(activity);
      list.performItemClick(null, list.getSelectedItemPosition(), 0);
      return ShadowAlertDialog.getLatestAlertDialog();
   }

   /** A tap on a row of a dialog's list at the given x. */
   static void tap(AlertDialog dialog, int row, float x) {
      ShadowLooper.idleMainLooper();
      ListView rows = dialog.getListView();
      View view = rows.getChildAt(row);
      view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
      rows.performItemClick(view, row, rows.getItemIdAtPosition(row));
   }

   static boolean red(DICoActivity activity) {
      return activity.editText.getBackground().getConstantState()
            == activity.getResources().getDrawable(R.drawable.apptheme_edit_text_holo_dark_red).getConstantState();
   }
}
