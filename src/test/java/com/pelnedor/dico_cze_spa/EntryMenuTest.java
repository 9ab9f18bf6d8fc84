/*
 * Drives the entry menu that a tap on the list's selected row opens, using App's helpers to start
 * the main screen, type a word so the list selects its match, open the menu and tap its rows at a
 * chosen x. Each test checks an effect the menu leaves outside the dialog: the clipboard text, the
 * toast, the search direction and field, or the stored history.
 */
package com.pelnedor.dico_cze_spa;

import static com.pelnedor.dico_cze_spa.App.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.ClipboardManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the entry menu that a tap on a row opens. */
@RunWith(RobolectricTestRunner.class)
public class EntryMenuTest {
   /**
    * Reads back, as plain text, what a menu action put on the system clipboard.
    */
   private static CharSequence clipboard(DICoActivity activity) {
      return activity.getSystemService(ClipboardManager.class).getText();
   }

   @Test
   public void copyAllPutsEveryTranslationOnTheClipboard() {
      DICoActivity activity = start();
      activity.editText.setText("skola");
      AlertDialog menu = openMenu(activity);
      // With the default history type, "skola" opens a menu of three rows, with Copy all first.
      assertEquals(3, menu.getListView().getCount());
      assertEquals("Copy all", ((ContextMenuItem) menu.getListView().getItemAtPosition(0)).text);
      tap(menu, 0, 10);
      assertEquals("escuela, colegio", clipboard(activity));
      assertEquals("Copied to the clipboard:\nescuela, colegio", ShadowToast.getTextOfLatestToast());
   }

   @Test
   public void aTranslationIsCopiedOnTheLeftHalfAndLookedUpOnTheRightHalf() {
      DICoActivity activity = start();
      activity.editText.setText("cas");
      AlertDialog menu = openMenu(activity);
      assertEquals("hora", ((ContextMenuItem) menu.getListView().getItemAtPosition(2)).text);
      // An x of 10 falls in the row's left half and copies the translation; the later tap at x 300
      // lands in the right half and looks the translation up, which switches to the
      // Spanish-to-Czech direction.
      tap(menu, 2, 10);
      assertEquals("hora", clipboard(activity));
      assertTrue(activity.dictionary.getDirection());
      tap(openMenu(activity), 2, 300);
      assertFalse(activity.dictionary.getDirection());
      assertEquals("hora", activity.editText.getText().toString());
      assertEquals("hora{f%čas", selected(activity));
   }

   @Test
   public void storeToHistoryStoresTheEntryWithHistoryType3() {
      // commit() writes before start(), so the screen is created with history type 3, under which
      // the menu has two rows and row 0 stores the entry.
      prefs().edit().putString("historyType", "3").commit();
      DICoActivity activity = start();
      activity.editText.setText("kocka");
      AlertDialog menu = openMenu(activity);
      assertEquals(2, menu.getListView().getCount());
      tap(menu, 0, 10);
      assertEquals("[kočka{f%gato]", activity.dictionary.history.getRecent().toString());
   }
}
