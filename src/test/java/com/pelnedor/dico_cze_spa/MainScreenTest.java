/*
 * Starts the main screen through the launcher intent and checks what a user first sees and what
 * typing and menu items change. It reads the list, the selected dictionary line, the field's red
 * background, the language item's title and the launch counters in default preferences.
 */
package com.pelnedor.dico_cze_spa;

import static com.pelnedor.dico_cze_spa.App.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 1 to 4 and 10: the main screen as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
   @Test
   public void startShowsTheCzechListWithFocusAndCountsTheLaunch() {
      DICoActivity activity = start();
      ListView list = list(activity);
      assertEquals(31, list.getCount());
      ShadowLooper.idleMainLooper();
      assertEquals(1, list.getFirstVisiblePosition());
      // Row 3 shows how a line's markings are drawn: gender and subject in brackets after the
      // headword, then two spaces and the translation.
      assertEquals("banka [f] [finance]  banco", row(list, 3));
      assertTrue(activity.editText.hasFocus());
      assertNotNull(activity.getActionBar().getCustomView());
      assertEquals("CZ → ES", item(activity, R.id.language_button_cat).getTitle());
      // A fresh start counts the first run and stores settings revision 4, the value
      // migrateSettings writes.
      assertEquals(1, prefs().getInt("runNo", 0));
      assertEquals(4, prefs().getInt("firstRunRevision", 0));
   }

   @Test
   public void typingJumpsToTheFirstMatchFoldingCaseAndAccentsOrTurnsTheFieldRed() {
      DICoActivity activity = start();
      // Upper-case "KOCKA" without the háček still selects "kočka", and the field keeps its normal
      // background.
      activity.editText.setText("KOCKA");
      assertEquals("kočka{f%gato", selected(activity));
      assertFalse(red(activity));
      // "xyz" matches no headword, so the field turns red.
      activity.editText.setText("xyz");
      assertTrue(red(activity));
   }

   @Test
   public void aWordOfTheOtherLanguageSwitchesTheDirection() {
      DICoActivity activity = start();
      // "perro" has no Czech match, so the search falls back to the Spanish list, selects its line
      // and flips both the direction and the item's title.
      activity.editText.setText("perro");
      assertEquals("perro{m%pes", selected(activity));
      assertFalse(red(activity));
      assertFalse(activity.dictionary.getDirection());
      assertEquals("ES → CZ", item(activity, R.id.language_button_cat).getTitle());
   }

   @Test
   public void theSwitchItemFlipsTheDirectionAndSearchesAgainWithoutFallback() {
      DICoActivity activity = start();
      activity.editText.setText("pes");
      // Switching with "pes" in the field searches only the 36-line Spanish list; the field turns
      // red instead of falling back to Czech.
      select(activity, R.id.switch_cat);
      assertFalse(activity.dictionary.getDirection());
      assertEquals("ES → CZ", item(activity, R.id.language_button_cat).getTitle());
      assertEquals(36, list(activity).getCount());
      assertTrue(red(activity));
      // The language item flips back as well, and "pes" is found again in the Czech list.
      select(activity, R.id.language_button_cat);
      assertTrue(activity.dictionary.getDirection());
      assertEquals("pes{m%perro", selected(activity));
   }

   @Test
   public void rateSendsTheMarketLinkAndSurvivesNoHandler() {
      DICoActivity activity = start();
      select(activity, R.id.rate_app_cat);
      Intent sent = Shadows.shadowOf(activity).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, sent.getAction());
      assertEquals("market://details?id=com.pelnedor.dico_cze_spa", sent.getDataString());
      // checkActivities(true) makes Robolectric throw when no activity handles an intent; the
      // second select must not crash, and nothing is started.
      Shadows.shadowOf(app()).checkActivities(true);
      select(activity, R.id.rate_app_cat);
      assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
   }
}
