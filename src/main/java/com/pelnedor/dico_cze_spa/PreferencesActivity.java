/*
 * Settings screen built from R.xml.preferences that keeps each list preference's summary showing
 * its current choice. onResume refreshes the summaries, and onSharedPreferenceChanged then keeps
 * them current; it is registered only between onResume and onPause. Changing the locale or
 * background color sets restartRequired, after which back opens dialog 0 instead of leaving.
 * DICoActivity starts this screen with request 1000 and re-reads settings when it returns.
 */
package com.pelnedor.dico_cze_spa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import java.util.Locale;

public class PreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	PreferencesActivity activity;
   private ListPreference fontSizePref;
   private ListPreference localePref;
   private ListPreference backgroundColorPref;
   private ListPreference contextMenuClickPref;
   private ListPreference historyTypePref;
   private ListPreference historyDelayPref;
   private String[] historyTypeSummaries;
   /**
    * Set only by a locale or background color change; onCreate resets it to false.
    */
   private boolean restartRequired;
   private String language;

   /**
    * An empty code means the system language, or "en" if that is null; the resolved code is
    * applied to the base context's resources.
    */
   private String applyLocale(String lang) {
      // If locale == "" use current system locale for application
      if (lang.equals("")) {
         lang = Resources.getSystem().getConfiguration().locale.getLanguage();
         if (lang == null) {
            lang = "en";
         }
      }
      Locale locale = new Locale(lang);
      Locale.setDefault(locale);
      Configuration config = new Configuration();
      config.locale = locale;
      getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
      return lang;
   }

   @Override
   public void onBackPressed() {
      // After a change that needs a restart, back shows a notice that cannot be cancelled instead
      // of finishing.
      if (restartRequired) {
         showDialog(0);
      }
      else {
         super.onBackPressed();
      }
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      applyLocale(language);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
	   // Always uses the dark theme, set before super.onCreate, whatever the background color
	   // setting says.
	   this.setTheme(R.style.AppThemeDark);
      super.onCreate(savedInstanceState);
      AppPreferences settings = new AppPreferences(this);
      language = settings.getLocale();
      applyLocale(language);
      this.addPreferencesFromResource(R.xml.preferences);
      restartRequired = false;
      activity = this;
      fontSizePref = (ListPreference) this.findPreference("fontSize");
      localePref = (ListPreference) this.findPreference("locale");
      backgroundColorPref = (ListPreference) this.findPreference("backgroundColor");
      contextMenuClickPref = (ListPreference) this.findPreference("contextMenuClick");
      historyTypePref = (ListPreference) this.findPreference("historyType");
      historyDelayPref = (ListPreference) this.findPreference("historyDelay");
      // Summaries indexed by the numeric value of the historyType preference.
      historyTypeSummaries = this.getResources().getStringArray(R.array.history_type_summary_entries);
   }

   @Override
   protected Dialog onCreateDialog(int id) {
      switch (id) {
      case 0:
         // Dialog 0 cannot be cancelled, and its only button hands off to
         // PreferencesFinishListener; any other id returns null.
         return new AlertDialog.Builder(this).setTitle(this.getResources().getString(R.string.pref_dialog_title)).setMessage(this.getResources().getString(R.string.pref_dialog_message)).setCancelable(false).setPositiveButton(this.getResources().getString(R.string.pref_dialog_ok), new PreferencesFinishListener(this)).create();
      }
      return null;
   }

   @Override
   protected void onPause() {
      super.onPause();
      // Stops change callbacks while paused; onResume registers the listener again after
      // refreshing the summaries.
      this.getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
   }

   @Override
   protected void onResume() {
      super.onResume();
      fontSizePref.setSummary(fontSizePref.getEntry());
      localePref.setSummary(localePref.getEntry());
      backgroundColorPref.setSummary(backgroundColorPref.getEntry());
      contextMenuClickPref.setSummary(this.getResources().getString(R.string.pref_context_menu_click_summary) + " " + contextMenuClickPref.getEntry());
      String value = historyTypePref.getValue();
      // The index falls back to 2 when the value is not a number or lies outside the summaries
      // array, for example "-1".
      int index = 2;
      try {
         index = Integer.parseInt(value);
      }
      catch (NumberFormatException e) {
      }
      if (index < 0 || index >= historyTypeSummaries.length) {
         index = 2;
      }
      historyTypePref.setSummary(historyTypeSummaries[index]);
      // The history delay can be edited only for history type 0.
      historyDelayPref.setEnabled(index == 0);
      historyDelayPref.setSummary(this.getResources().getString(R.string.pref_history_delay_summary_1) + " " + historyDelayPref.getEntry() + " " + this.getResources().getString(R.string.pref_history_delay_summary_2));
      this.getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
   }

   @Override
   public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
      // Each key is tested separately. Locale and background color changes also require a restart,
      // while the other keys only refresh their summaries.
      if (key.equals("fontSize")) {
         fontSizePref.setSummary(fontSizePref.getEntry());
      }
      if (key.equals("locale")) {
         localePref.setSummary(localePref.getEntry());
         restartRequired = true;
      }
      if (key.equals("backgroundColor")) {
         backgroundColorPref.setSummary(backgroundColorPref.getEntry());
         restartRequired = true;
      }
      if (key.equals("contextMenuClick")) {
         contextMenuClickPref.setSummary(this.getResources().getString(R.string.pref_context_menu_click_summary) + " " + contextMenuClickPref.getEntry());
      }
      // Uses the same parse and fallback to index 2 as onResume, again enabling the delay
      // preference only for type 0.
      if (key.equals("historyType")) {
         String value = historyTypePref.getValue();
         int index = 2;
         try {
            index = Integer.parseInt(value);
         }
         catch (NumberFormatException e) {
         }
         if (index < 0 || index >= historyTypeSummaries.length) {
            index = 2;
         }
         historyTypePref.setSummary(historyTypeSummaries[index]);
         historyDelayPref.setEnabled(index == 0);
      }
      if (key.equals("historyDelay")) {
         historyDelayPref.setSummary(this.getResources().getString(R.string.pref_history_delay_summary_1) + " " + historyDelayPref.getEntry() + " " + this.getResources().getString(R.string.pref_history_delay_summary_2));
      }
   }
}
