/*
 * Main search screen: text typed into editText drives SearchController lookups that fill listView,
 * and the field turns red when nothing is found. Tapping or long-pressing a row, depending on the
 * contextMenuClick setting, stores selectedIndex and opens dialog 1. That dialog's items come from
 * dictionary.parseEntry and are handled by ContextMenuActions. The preferences and history screens
 * are started with request codes 1000 and 1001. onActivityResult applies their outcome and sets
 * editFocusNeeded and listRefreshNeeded, which the next onResume reads once. In onCreate, the
 * locale must be applied before the theme and the layout.
 */
package com.pelnedor.dico_cze_spa;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.TextKeyListener;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Locale;

public class DICoActivity extends Activity {
   private ListView listView;
   private Context context;
   private int theme;
   private MenuItem languageMenuItem;
   EditText editText;
   SearchController dictionary;

   private AppPreferences settings;

   private String language;
   
   private boolean initialized = false;
   /**
    * Set when another screen returns, so the next onResume leaves the cursor and selection alone;
    * onResume clears it again.
    */
   private boolean editFocusNeeded = false;
   /**
    * Set when onActivityResult has already searched or changed the text, so the next onResume
    * skips reattaching the list and searching again.
    */
   private boolean listRefreshNeeded = false;
   private final int defaultMode = 1;
   
   // Context menu for the list view
   ContextMenu contextMenu;
   // ArrayList for context menu items text
   ArrayList<String> menuEntries;
   /**
    * These stay far above the entry ids, which are i / 2 + 1, so the two kinds cannot collide.
    * ContextMenuActions compares against them.
    */
   static final int COPY_ALL_ID = 100000;
   static final int STORE_TO_HISTORY_ID = 100001;
   /**
    * Position of the row last tapped or long-pressed, -1 until then. The click listeners set it
    * before showDialog(1), and both onCreateDialog and the store-to-history action read it.
    */
   int selectedIndex = -1;

   @Override
   protected Dialog onCreateDialog(int id) {
      Dialog dialog;
      switch (id) {
      // Context menu for the list view
      case 1:
         // Create context menu based on menuEntries
         contextMenu = new ContextMenu(this);
         // parseEntry gives a flat list of pairs, or null; on null no context menu is built and
         // the superclass dialog is returned instead.
         menuEntries = dictionary.parseEntry(selectedIndex);
         if (menuEntries != null) {
            // Store to history menu item
            if (settings.getHistoryType() == 3) {
               contextMenu.addItem(getResources().getString(R.string.list_view_context_menu_store_to_history), false, STORE_TO_HISTORY_ID);
            }
            // Copy all menu item
            if (menuEntries.size() > 2) {
               contextMenu.addItem(getResources().getString(R.string.list_view_context_menu_copy_all), false, COPY_ALL_ID);
            }
            // Other menu items
            for (int i = 0; i < menuEntries.size();) {
               // Only even-index entries become items. Entries 0, 2 and 4 get ids 1, 2 and 3,
               // which ContextMenuActions turns back into indices with (id - 1) * 2.
               contextMenu.addItem(menuEntries.get(i), true, i / 2 + 1);
               // Skip dictionary form of word
               i += 2;
            }
            contextMenu.setListener(new ContextMenuActions(this));
            dialog = contextMenu.createDialog(getResources().getString(R.string.list_view_context_menu_title));
         }
         else {
            dialog = super.onCreateDialog(id);
         }
         break;
      default:
         dialog = super.onCreateDialog(id);
      }
      return dialog;
   }

   // Item click listener
   private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

   // Item long click listener
   private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);

   /**
    * Toggles the search direction, then reattaches the list view and updates the language button
    * so both follow the new direction. The context menu, the options menu and a history result in
    * the other direction call it.
    */
   final void refreshDictionary() {
      dictionary.toggleDirection();
      dictionary.attachTo(listView);
      updateLanguageButton();
   }

   /**
    * A false result from search turns the field background red. When the controller reports it
    * used a fallback, the language button is refreshed from getDirection.
    */
   void search(String prefix) {
      updateEditBackground(dictionary.search(prefix, false, listView));
      if (dictionary.isUsedFallback()) {
         updateLanguageButton();
      }
   }

   private void updateEditBackground(boolean found) {
      if (found) {
         editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.apptheme_edit_text_holo_dark));
      }
      else {
         editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.apptheme_edit_text_holo_dark_red));
      }
   }

   /**
    * An empty code resolves to the system language, or to "en" if that is null. The result becomes
    * the default locale and is pushed into the base context's resources; the resolved code is
    * returned.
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

   private void updateLanguageButton() {
      // languageMenuItem stays null until onCreateOptionsMenu runs, so earlier calls change
      // nothing.
      if (languageMenuItem != null) {
         if (dictionary.getDirection()) {
            languageMenuItem.setIcon(R.drawable.language_button1);
            languageMenuItem.setTitle(R.string.language_button_title1);
         }
         else {
            languageMenuItem.setIcon(R.drawable.language_button2);
            languageMenuItem.setTitle(R.string.language_button_title2);
         }
      }
   }

   /**
    * Guards attachEditorListener, which runs in onCreate and after every return from preferences,
    * so the editor listener is attached at most once.
    */
   private boolean editorListenerSet = false;
   
   private void attachEditorListener() {
      int type = settings.getHistoryType();
      if (!editorListenerSet && SearchHistory.matchesType(1, type)) {
         editText.setOnEditorActionListener(new EditorActionListener(this));
         editorListenerSet = true;
      }
   }
   
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // The preferences screen has returned, whatever its result code; settings affecting the
      // adapters, input type and click mode are read again.
      if (requestCode == 1000) {
         dictionary.reloadAdapters(listView);
         if (settings.isEnableSuggestions()) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
         }
         else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
         }
         // Both listeners are cleared first, so only the one chosen by the setting stays attached
         // after a mode change.
         listView.setOnItemClickListener(null);
         listView.setOnItemLongClickListener(null);
         if (settings.getContextMenuClick() == 1) {
            listView.setOnItemLongClickListener(itemLongClickListener);
         }
         else {
            listView.setOnItemClickListener(itemClickListener);
         }
         search(editText.getText().toString());
         editFocusNeeded = true;
         listRefreshNeeded = true;       
         attachEditorListener();
      }
      else if (requestCode == 1001) {
         // A cancelled history screen, or one with no data, only sets editFocusNeeded. onResume
         // then still searches the current text again but keeps the cursor.
         if (resultCode == RESULT_OK && data != null) {
            dictionary.reloadAdapters(listView);
            String text = data.getStringExtra("HISTORY_DATA");
            // Direction defaults to true when the extra is absent; the dictionary is toggled only
            // if this differs from the current direction.
            boolean direction = data.getBooleanExtra("HISTORY_MAIN_LANGUAGE", true);
            if (dictionary.getDirection() != direction) {
               refreshDictionary();
            }
            if (text != null) {
               if (text.equals("")) {
                  TextKeyListener.clear(editText.getText());
               }
               else {
                  // Strip the entry marker characters
                  text = text.replace("\u00b6", "").replace("\u00b1", "").replace("\u00ae", "").replace("\u00a9", "");
                  // setText fires TextChangeListener, which runs the search, so listRefreshNeeded
                  // below keeps onResume from searching a second time.
                  editText.setText(text);
               }
               editText.setSelection(text.length());
            }
            listRefreshNeeded = true;
         }
         else {
            editFocusNeeded = true;
         }
      }
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // Applies the stored language again after a configuration change, so resources keep the
      // chosen locale.
      applyLocale(language);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // An intent that only brought the existing task to the front ends this instance at once,
      // before any field below is set.
      if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
         finish();
         return;
      }

      settings = new AppPreferences(this);
      // The run count grows only on a fresh launch, not when the activity is recreated from saved
      // state.
      if (savedInstanceState == null) {
         settings.setRunNo(settings.getRunNo() + 1);
      }
      settings.migrateSettings();
      
      theme = settings.getBackgroundColor();
      context = this;
      language = settings.getLocale();
      applyLocale(language);
      // Theme is applied after applying locale
      if (theme == 1) {
         this.setTheme(R.style.AppThemeLight);
      }
      else {
         this.setTheme(R.style.AppThemeDark);
      }
      setContentView(R.layout.main);
      ActionBar actionBar = getActionBar();
      actionBar.setCustomView(R.layout.actionbar_view);
      actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
      View actionBarLayout = actionBar.getCustomView();
      // Get language button from action bar view here
      actionBarLayout.findViewById(R.id.language_button_cat);
      listView = (ListView) findViewById(R.id.listView1);
      dictionary = new SearchController(this, settings);
      dictionary.attachTo(listView);
      editText = (EditText) findViewById(R.id.edit_text);
      editText.addTextChangedListener(new TextChangeListener(this));
      editText.setOnTouchListener(new TouchListener(this));
      attachEditorListener();
      if (settings.isEnableSuggestions()) {
         editText.setInputType(InputType.TYPE_CLASS_TEXT);
      }
      else {
         editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
      }
      // A setting of 1 means a long press opens the context menu; any other value uses a single
      // tap.
      if (settings.getContextMenuClick() == 1) {
         listView.setOnItemLongClickListener(itemLongClickListener);
      }
      else {
         listView.setOnItemClickListener(itemClickListener);
      }
      editText.requestFocus();
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      super.onCreateOptionsMenu(menu);
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.menu, menu);
      // Kept so updateLanguageButton can change it later; its first icon comes from
      // settings.isMainLanguage, not from the controller.
      languageMenuItem = menu.findItem(R.id.language_button_cat);
      // Language item icon changes when direction changes
      if (settings.isMainLanguage()) {
         languageMenuItem.setIcon(R.drawable.language_button1);
         languageMenuItem.setTitle(R.string.language_button_title1);
      }
      else {
         languageMenuItem.setIcon(R.drawable.language_button2);
         languageMenuItem.setTitle(R.string.language_button_title2);
      }
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean result = true;
      // Handle item selection
      switch (item.getItemId()) {
      case R.id.history_cat:
         Intent myIntent = new Intent(this, HistoryActivity.class);
         this.startActivityForResult(myIntent, 1001);
         break;
      case R.id.language_button_cat:
      case R.id.switch_cat:
         // Switch dictionary
         refreshDictionary();
         String prefix = editText.getEditableText().toString();
         updateEditBackground(dictionary.search(prefix, true, listView));
         dictionary.continuePrefix(prefix);
         break;
      case R.id.preferences_cat:
         myIntent = new Intent(this, PreferencesActivity.class);
         startActivityForResult(myIntent, 1000);
         break;
      case R.id.rate_app_cat:
         myIntent = new Intent(Intent.ACTION_VIEW);
         myIntent.setData(Uri.parse(getResources().getString(R.string.market_link)));
         // ActivityNotFoundException is swallowed, so when no app can open the link the item does
         // nothing.
         try {
            startActivity(myIntent);
         }
         catch (ActivityNotFoundException e) {
         }
         break;
      default:
         result = super.onOptionsItemSelected(item);
      }
      return result;
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Reattaches and searches unless onActivityResult already refreshed the list. The flag then
      // resets, so it affects only one resume.
      if (!listRefreshNeeded) {
         dictionary.attachTo(listView);
         search(editText.getText().toString());
      }
      listRefreshNeeded = false;
      // Selecting the whole query lets new typing replace it, unless a returning screen asked to
      // keep the cursor.
      if (!editFocusNeeded) {
         editText.setSelection(0, editText.getText().toString().length());
         editText.clearFocus();
         editText.requestFocus();
      }
      editFocusNeeded = false;
   }

   @Override
   protected void onStop() {
      super.onStop();
      // Only queries longer than two characters are stored: "abc" is added, "ab" is not.
      if (editText.getText().toString().length() > 2) {
         dictionary.addToHistory(editText.getText().toString());
      }
   }
}
