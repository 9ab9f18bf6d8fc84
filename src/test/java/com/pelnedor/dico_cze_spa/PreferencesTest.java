/*
 * Drives the settings screen through its preferences and checks the summaries it shows, the
 * restart notice, and how the main screen applies changed settings once the settings result is
 * handed back. Values are set either through the ListPreference and CheckBoxPreference objects, as
 * a user's choice would be, or written straight into default preferences before a screen starts.
 */
package com.pelnedor.dico_cze_spa;

import static com.pelnedor.dico_cze_spa.App.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.text.InputType;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 9: the settings screen, and what its settings change on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
   /**
    * Builds the settings screen with no intent, for tests that don't hand a result back.
    */
   private static PreferencesActivity settings() {
      return Robolectric.buildActivity(PreferencesActivity.class).setup().get();
   }

   /**
    * Finds a preference by key; the cast holds only for list settings such as fontSize or
    * historyType.
    */
   private static ListPreference list(PreferencesActivity settings, String key) {
      return (ListPreference) settings.findPreference(key);
   }

   @Test
   public void settingsChangeTheMainScreenWhenItComesBack() {
      DICoActivity activity = start();
      activity.editText.setText("kocka");
      select(activity, R.id.preferences_cat);
      Intent intent = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
      PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
      // The summary shows the size in sp for the chosen value, 18 sp before the change and 14 sp
      // for "-2".
      assertEquals("18 sp", list(settings, "fontSize").getSummary());
      list(settings, "fontSize").setValue("-2");
      assertEquals("14 sp", list(settings, "fontSize").getSummary());
      // Value "1" moves the entry menu from a tap to a long press, which the main screen checks
      // below.
      list(settings, "contextMenuClick").setValue("1");
      assertEquals("Opens on long press", list(settings, "contextMenuClick").getSummary());
      ((CheckBoxPreference) settings.findPreference("enableSuggestions")).setChecked(true);
      // With only these settings changed, back finishes the screen at once, unlike the colour
      // change in the next test.
      settings.onBackPressed();
      assertTrue(settings.isFinishing());
      returnTo(activity, settings);

      ListView rows = App.list(activity);
      TextView headword = rows.getAdapter().getView(0, null, rows).findViewById(R.id.list_value1);
      // getTextSize returns pixels, which equal sp at Robolectric's default density and font
      // scale, so 14 px means the 14 sp setting took effect.
      assertEquals(14f, headword.getTextSize(), 0.01f);
      // With suggestions on, the field's input type is plain text with no extra flags.
      assertEquals(InputType.TYPE_CLASS_TEXT, activity.editText.getInputType());
      assertEquals("kočka{f%gato", selected(activity));
      // No tap listener is set; the long-click listener opens the menu instead, and for kočka its
      // first row is the translation "gato".
      assertNull(rows.getOnItemClickListener());
      rows.getOnItemLongClickListener().onItemLongClick(rows, null, rows.getSelectedItemPosition(), 0);
      assertEquals("gato", ((ContextMenuItem) ShadowAlertDialog.getLatestAlertDialog().getListView().getItemAtPosition(0)).text);
   }

   @Test
   public void aChangeOfLanguageOrColourShowsTheRestartNoticeOnBack() {
      PreferencesActivity settings = settings();
      // Colour value "1" marks a change that needs a restart, so back shows the "Restart" notice
      // and the screen stays until its positive button is clicked.
      list(settings, "backgroundColor").setValue("1");
      settings.onBackPressed();
      assertFalse(settings.isFinishing());
      AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("Restart", Shadows.shadowOf(notice).getTitle());
      notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      ShadowLooper.idleMainLooper();
      assertTrue(settings.isFinishing());
   }

   @Test
   public void theHistoryTypeSummaryFallsBackToIndex2AndTheDelayFollowsType0() {
      // "9" is outside the history types, so the summary falls back to entry 2 and the delay
      // setting stays disabled.
      prefs().edit().putString("historyType", "9").commit();
      PreferencesActivity settings = settings();
      String[] summaries = settings.getResources().getStringArray(R.array.history_type_summary_entries);
      assertEquals(summaries[2], list(settings, "historyType").getSummary());
      assertFalse(list(settings, "historyDelay").isEnabled());
      // Choosing type 0, the type that stores after a pause, enables the delay setting and gives
      // it a summary.
      list(settings, "historyType").setValue("0");
      assertEquals(summaries[0], list(settings, "historyType").getSummary());
      assertTrue(list(settings, "historyDelay").isEnabled());
      assertEquals("Save after 2 s without typing", list(settings, "historyDelay").getSummary());
   }

   @Test
   public void theChosenLanguageAndThemeHoldAfterARestart() {
      // Written before start, so the screen is created in the Czech locale and the light theme, as
      // after a restart.
      prefs().edit().putString("locale", "cs").putString("backgroundColor", "1").commit();
      DICoActivity activity = start();
      assertEquals("Historie", item(activity, R.id.history_cat).getTitle());
      assertEquals(R.style.AppThemeLight, activity.getThemeResId());
   }
}
