/*
 * Checks the classes the screens rest on directly, without the screens: AppPreferences' getters
 * and one-time migration, SearchHistory's type filter and fixed ring of entries, DictionaryIndex's
 * lookup and SearchController's entry parsing. Each test builds its object from the Robolectric
 * application and writes default preferences first where a case needs them.
 */
package com.pelnedor.dico_cze_spa;

import static com.pelnedor.dico_cze_spa.App.*;
import static org.junit.Assert.*;

import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on: settings, history, dictionary index and entry parsing. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
   @Test
   public void gettersFallBackOutsideTheirRangesAndDefaultWhenMissing() {
      AppPreferences settings = new AppPreferences(app());
      // With nothing stored, the history type reads 2 and the delay 3.
      assertEquals(2, settings.getHistoryType());
      assertEquals(3, settings.getHistoryDelay());
      // Each value lies just past its setting's range, and the getters answer with a fixed
      // fallback, 2 for the font size and 0 for the rest.
      prefs().edit().putString("fontSize", "6").putString("backgroundColor", "2").putString("contextMenuClick", "2")
            .putString("historyType", "5").putString("historyDelay", "6").commit();
      assertEquals(2, settings.getFontSize());
      assertEquals(0, settings.getBackgroundColor());
      assertEquals(0, settings.getContextMenuClick());
      assertEquals(0, settings.getHistoryType());
      assertEquals(0, settings.getHistoryDelay());
      // A stored "-5" is returned unchanged, so the font size accepts at least down to -5.
      prefs().edit().putString("fontSize", "-5").commit();
      assertEquals(-5, settings.getFontSize());
   }

   @Test
   public void migrateSettingsRunsOnceAndWritesEveryValueInRange() {
      AppPreferences settings = new AppPreferences(app());
      prefs().edit().putString("historyType", "7").putBoolean("bidirectionalSearch", false).commit();
      // The first migration replaces the out-of-range "7" with "0", writes delay "3", turns
      // bidirectional search on and records revision 4.
      settings.migrateSettings();
      assertEquals("0", prefs().getString("historyType", null));
      assertEquals("3", prefs().getString("historyDelay", null));
      assertTrue(prefs().getBoolean("bidirectionalSearch", false));
      assertEquals(4, prefs().getInt("firstRunRevision", 0));
      prefs().edit().putBoolean("bidirectionalSearch", false).commit();
      // Revision 4 is already stored, so this call changes nothing and the later false stays.
      settings.migrateSettings();
      assertFalse(settings.isBidirectionalSearch());
   }

   @Test
   public void historyTypesAdmitTheirOwnKinds() {
      // admitted[f] lists the entry kinds, 0 to 4, that filter f lets through; for example filter
      // 4 admits kinds 1 and 2, and filter 5 admits none.
      String[] admitted = {"012", "1", "2", "3", "12", ""};
      for (int filter = 0; filter < admitted.length; filter++) {
         for (int type = 0; type < 5; type++) {
            assertEquals(filter + "/" + type, admitted[filter].contains("" + type), SearchHistory.matchesType(type, filter));
         }
      }
   }

   @Test
   public void historyKeeps250PlacesNewestFirstAndWraps() {
      SearchHistory history = new SearchHistory(app(), new AppPreferences(app()));
      // 252 records fill the 250 places and drop w0 and w1; the repeated w251 then moves to the
      // front without taking a new place, leaving w251 down to w2, and isMain(0) reads false even
      // though the repeat passed true.
      for (int i = 0; i < 252; i++) {
         history.recordEntry("q" + i, "w" + i, i % 2 == 0);
      }
      history.recordEntry("other", "w251", true);
      ArrayList<String> recent = history.getRecent();
      assertEquals(250, recent.size());
      assertEquals("w251", recent.get(0));
      assertEquals("w249", recent.get(2));
      assertEquals("w248", recent.get(3));
      assertEquals("w2", recent.get(249));
      assertFalse(history.isMain(0));
      assertTrue(history.isMain(3));
      assertFalse(history.isMain(2));
   }

   @Test
   public void findIndexFoldsCaseAndAccentsNeverMatchesTheFirstLineAndEndsOnTheLastLine() {
      // Built with "a", the index holds the same 31 lines as the main screen's first list.
      DictionaryIndex index = new DictionaryIndex(app(), "a");
      assertEquals(31, index.getSize());
      assertEquals(5, index.findIndex("ČAS"));
      assertTrue(index.isExactMatch());
      assertEquals(18, index.findIndex("MĚSTO"));
      assertTrue(index.isExactMatch());
      assertEquals(1, index.findIndex(""));
      // Without an exact match, the result is the line where the query would fall: "bz" gives 4,
      // and "zz", past every headword, gives 30, the last line.
      assertEquals(4, index.findIndex("bz"));
      assertFalse(index.isExactMatch());
      assertEquals(30, index.findIndex("zz"));
      assertFalse(index.isExactMatch());
      // getEntry answers null for positions outside 0 to 30.
      assertNull(index.getEntry(-1));
      assertNull(index.getEntry(31));
   }

   @Test
   public void parseEntrySplitsTranslationsAtPercentAndComma() {
      SearchController dictionary = new SearchController(app(), new AppPreferences(app()));
      // The controller is attached to a bare ListView before any entry is parsed.
      dictionary.attachTo(new ListView(app()));
      assertEquals("[hola, hola, adiós, adiós]", dictionary.parseEntry(1).toString());
      assertEquals("[tiempo, tiempo, hora, hora]", dictionary.parseEntry(5).toString());
      assertNull(dictionary.parseEntry(31));
   }
}
