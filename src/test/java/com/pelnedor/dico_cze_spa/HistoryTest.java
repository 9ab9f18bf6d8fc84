/*
 * Exercises the search history: what each history type records and when, the search field's clear
 * area, and the history screen reached from the main menu. Tests type into the main screen's
 * field, trigger a storing event (clearing the field, Enter, Done, a pause in typing, leaving the
 * screen or a tap near the field's right edge) and read the newest-first list from
 * dictionary.history. The history screen is built from the intent the main screen started for a
 * result, and its finished result goes back through App.returnTo so the main screen can act on it.
 */
package com.pelnedor.dico_cze_spa;

import static com.pelnedor.dico_cze_spa.App.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 6 to 8: what each history type records, the field's clear area and the history screen. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
   /**
    * Renders the history newest first as a bracketed, comma-separated list of dictionary lines,
    * for example "[pes{m%perro, kočka{f%gato]".
    */
   private static String recent(DICoActivity activity) {
      return activity.dictionary.history.getRecent().toString();
   }

   /**
    * Sends a full Enter press, key-down then key-up, to the field as a hardware keyboard would.
    */
   private static void enter(DICoActivity activity) {
      activity.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
      activity.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
   }

   @Test
   public void type2StoresTheTypedWordWhenClearedOrLeftButNotOnEnter() {
      // Keeps the controller so the test can pause and stop the screen later; no historyType is
      // written, so the default type 2 from AppPreferences applies.
      ActivityController<DICoActivity> controller = Robolectric.buildActivity(DICoActivity.class).setup();
      DICoActivity activity = controller.get();
      activity.editText.setText("ko");
      // The "[]" check below shows that neither this clearing of "ko" nor the Enter on "kocka"
      // stores anything under type 2.
      activity.editText.setText("");
      activity.editText.setText("kocka");
      enter(activity);
      assertEquals("[]", recent(activity));
      // Clearing the field stores the word typed before it as the line it selected, so "kocka" is
      // recorded as "kočka{f%gato".
      activity.editText.setText("");
      assertEquals("[kočka{f%gato]", recent(activity));
      activity.editText.setText("pes");
      // Pausing and stopping the screen stores the word still in the field, ahead of the older
      // entry.
      controller.pause().stop();
      assertEquals("[pes{m%perro, kočka{f%gato]", recent(activity));
   }

   @Test
   public void type1StoresOnEnterAndDoneOnly() {
      prefs().edit().putString("historyType", "1").commit();
      DICoActivity activity = start();
      activity.editText.setText("kocka");
      enter(activity);
      activity.editText.setText("");
      assertEquals("[kočka{f%gato]", recent(activity));
      activity.editText.setText("pes");
      // Done from the soft keyboard stores the word just as Enter did under type 1.
      activity.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
      assertEquals("[pes{m%perro, kočka{f%gato]", recent(activity));
   }

   @Test
   public void type0StoresTheWordAfterAPauseInTyping() throws InterruptedException {
      // The sleeps let real time pass: "ko" is still unrecorded after 1 s, while "kocka" is
      // recorded once 1.5 s pass with no more typing.
      prefs().edit().putString("historyType", "0").putString("historyDelay", "0").commit();
      DICoActivity activity = start();
      activity.editText.setText("ko");
      Thread.sleep(1000);
      assertEquals("[]", recent(activity));
      activity.editText.setText("kocka");
      assertEquals("[]", recent(activity));
      Thread.sleep(1500);
      assertEquals("[kočka{f%gato]", recent(activity));
   }

   @Test
   public void aTapInTheClearAreaStoresAndClearsTheField() {
      DICoActivity activity = start();
      activity.editText.setText("kocka");
      // The field's laid-out width locates its right edge: a touch 10 px from the left leaves the
      // text, one 10 px from the right edge clears it and stores the word.
      int width = activity.editText.getWidth();
      activity.editText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
      assertEquals("kocka", activity.editText.getText().toString());
      activity.editText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width - 10, 10, 0));
      assertEquals("", activity.editText.getText().toString());
      assertEquals("[kočka{f%gato]", recent(activity));
   }

   /**
    * Builds HistoryActivity from the very intent the main screen started for a result, so whatever
    * that intent carries reaches the history screen.
    */
   private static HistoryActivity openHistory(DICoActivity activity) {
      select(activity, R.id.history_cat);
      Intent intent = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
      return Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
   }

   /** HistoryActivity's own menu, as the action bar inflates it, and a click on Clear all. */
   private static AlertDialog clearAll(HistoryActivity history) {
      // onCreateOptionsMenu fills the RoboMenu, so findItem can return the Clear all item the
      // activity defines.
      RoboMenu menu = new RoboMenu(history);
      history.onCreateOptionsMenu(menu);
      history.onOptionsItemSelected(menu.findItem(R.id.clear_all));
      return ShadowAlertDialog.getLatestAlertDialog();
   }

   @Test
   public void theHistoryScreenListsNewestFirstAndATapReturnsThatEntry() {
      DICoActivity activity = start();
      // Typing and then clearing each word stores it under type 2, leaving kočka then perro, so
      // the screen lists the Spanish perro first.
      activity.editText.setText("kocka");
      activity.editText.setText("");
      activity.editText.setText("perro");
      activity.editText.setText("");
      HistoryActivity history = openHistory(activity);
      ListView list = list(history);
      assertEquals(2, list.getCount());
      assertEquals("perro [m]  pes", row(list, 0));
      // Position 1 is the older entry, kočka; tapping it finishes the history screen with that
      // entry as its result.
      list.performItemClick(null, 1, 1);
      assertTrue(history.isFinishing());
      returnTo(activity, history);
      // Once the result is handed back, the main screen searches in the Czech direction, fills the
      // field with the headword and selects its line.
      assertTrue(activity.dictionary.getDirection());
      assertEquals("kočka", activity.editText.getText().toString());
      assertEquals("kočka{f%gato", selected(activity));
   }

   @Test
   public void clearAllAsksAndOnlyYesEmptiesTheListAndBackChangesNothing() {
      DICoActivity activity = start();
      activity.editText.setText("kocka");
      activity.editText.setText("");
      activity.editText.setText("pes");
      HistoryActivity history = openHistory(activity);
      // No keeps the one stored entry: "kocka" was stored when the field was cleared, while "pes"
      // is still in the field and not yet stored.
      clearAll(history).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
      // Runs the work the click posted before the history is counted.
      ShadowLooper.idleMainLooper();
      assertEquals(1, history.history.getRecent().size());
      AlertDialog dialog = clearAll(history);
      assertEquals("Delete all entries from the history?", Shadows.shadowOf(dialog).getMessage());
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      ShadowLooper.idleMainLooper();
      assertEquals(0, list(history).getCount());
      // Back after Clear all leaves "pes" in the main screen's field, and the main screen's
      // history reads empty as well.
      history.onBackPressed();
      returnTo(activity, history);
      assertEquals("pes", activity.editText.getText().toString());
      assertEquals("[]", recent(activity));
   }
}
