/*
 * Lists recent searches from SearchHistory.getRecent, using the same locale-then-theme setup as
 * the main screen. A clear-all menu option is guarded by a confirmation dialog. DICoActivity opens
 * this screen with request 1001 and, on RESULT_OK, reads the HISTORY_DATA and
 * HISTORY_MAIN_LANGUAGE extras. Row taps go to HistoryItemClickListener.
 */
package com.pelnedor.dico_cze_spa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Locale;

public class HistoryActivity extends Activity {
   AppPreferences settings;
   SearchHistory history;
   int theme;
   ListView listView;
   /**
    * The list returned by getRecent; the same list is handed to the adapter.
    */
   ArrayList<String> entries;
   private String language;
   Context context;

   // Item click listener
   private AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(this);

   /**
    * An empty code means the system language, falling back to "en" if that is null; the resolved
    * code becomes the default locale.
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
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // Keeps the stored language after a configuration change.
      applyLocale(language);
   }
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      context = this;
      settings = new AppPreferences(this);
      history = new SearchHistory(this, settings);
      theme = settings.getBackgroundColor();

      language = settings.getLocale();
      // The locale is set before setTheme and setContentView so the layout loads its strings in
      // that language.
      applyLocale(language);
      // Theme is applied after applying locale
      if (theme == 1) {
         this.setTheme(R.style.AppThemeLight);
      }
      else {
         this.setTheme(R.style.AppThemeDark);
      }
      setContentView(R.layout.activity_history);
      listView = (ListView) findViewById(R.id.listView1);
      entries = history.getRecent();
      // Rows are built with the stored font size and theme value.
      HistoryAdapter adapter = new HistoryAdapter(this, entries, settings.getFontSize(), theme);
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(itemClickListener);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // Inflate the menu; this adds items to the action bar if it is present.
      getMenuInflater().inflate(R.menu.history, menu);
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean result;
      int id = item.getItemId();
      if (id == R.id.clear_all) {
         // The dialog cannot be cancelled, so the user must choose no or yes;
         // HistoryNoOpDialogListener and HistoryClearDialogListener handle those buttons.
         new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.history_dialog_title)).setMessage(getResources().getString(R.string.history_dialog_message)).setCancelable(false).setNegativeButton(getResources().getString(R.string.history_dialog_no), new HistoryNoOpDialogListener(this)).setPositiveButton(getResources().getString(R.string.history_dialog_yes), new HistoryClearDialogListener(this)).show();
         result = true;
      }
      else {
         result = super.onOptionsItemSelected(item);
      }
      return result;
   }
}
