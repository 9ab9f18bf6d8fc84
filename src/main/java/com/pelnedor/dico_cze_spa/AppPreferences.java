/*
 * Wraps the app's default SharedPreferences with typed getters and setters for display, search,
 * context-menu and history settings. Most numeric settings are kept as strings and parsed on read.
 * Each of these getters except the history length and last index maps out-of-range values to a
 * fallback. migrateSettings is a one-time pass, gated by the stored integer firstRunRevision. It
 * reads each setting through those getters and writes it back, so missing or out-of-range values
 * become explicit, valid stored entries. History rows live under per-index keys, beside a stored
 * length and last index.
 */
package com.pelnedor.dico_cze_spa;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public final class AppPreferences {
	/**
	 * Default preferences of the given context; every getter and setter here reads or writes this
	 * one store.
	 */
	private SharedPreferences prefs = null;
	
	public AppPreferences(final Context context) {
		super();
		
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public final void migrateSettings() {
		// Revision 0 means the key was never written. Only stores below 4 are migrated, and the
		// final commit that sets it to 4 makes later calls skip the whole block.
		final int firstRun = this.prefs.getInt("firstRunRevision", 0);
		
		if (firstRun < 4) {
			int fontSize = this.getFontSize();
			Editor editor = null;
			
			// getFontSize already limits the value to -5..5; writing the result back stores the
			// default 2 when the key was absent.
			if (fontSize < -5 || fontSize > 5) {
				fontSize = 2;
			}
			
			editor = this.prefs.edit();
			editor.putString("fontSize", String.valueOf(fontSize));
			editor.commit();
			
			int backgroundColor = this.getBackgroundColor();
			if (backgroundColor < 0 || backgroundColor > 1) {
				backgroundColor = 0;
			}
			
			editor = this.prefs.edit();
			editor.putString("backgroundColor", String.valueOf(backgroundColor));
			editor.commit();
			
			// Rewrites the current value, true when unset, so that it is stored explicitly.
			this.setMainLanguage(this.isMainLanguage());
			
			final String locale = this.getLocale();
			editor = this.prefs.edit();
			editor.putString("locale", locale);
			editor.commit();

			// An existing stored value is kept; only an absent key becomes true.
			final boolean showRateApp = this.prefs.getBoolean("showRateApp", true);
			editor = this.prefs.edit();
			editor.putBoolean("showRateApp", showRateApp);
			editor.commit();
			
			editor = this.prefs.edit();
			// Unlike the other settings, this one is overwritten with true whatever was stored.
			editor.putBoolean("bidirectionalSearch", true);
			editor.commit();
			
			final boolean enableSuggestions = this.isEnableSuggestions();
			editor = this.prefs.edit();
			editor.putBoolean("enableSuggestions", enableSuggestions);
			editor.commit();

			int contextMenuClick = this.getContextMenuClick();
			// Any value other than 1 collapses to 0, e.g. a stored "3" is saved as "0".
			if (contextMenuClick != 1) {
				contextMenuClick = 0;
			}
			
			editor = this.prefs.edit();
			editor.putString("contextMenuClick", String.valueOf(contextMenuClick));
			editor.commit();
			
			int historyType = this.getHistoryType();
			// getHistoryType returns 2 when the key is unset but maps out-of-range values such as
			// 7 to 0, so an unset key is stored as "2".
			if (historyType < 0 || historyType > 4) {
				historyType = 0;
			}
			
			editor = this.prefs.edit();
			editor.putString("historyType", String.valueOf(historyType));
			editor.commit();

			int historyDelay = this.getHistoryDelay();
			if (!(historyDelay >= 0 && historyDelay <= 5)) {
				historyDelay = 0;
			}
			
			editor = this.prefs.edit();
			editor.putString("historyDelay", String.valueOf(historyDelay));
			editor.commit();
			
			// Written last, in its own commit. If the process stops before this point, the next
			// call runs the whole migration again, which only rewrites the same values.
			editor = this.prefs.edit();
			editor.putInt("firstRunRevision", 4);
			editor.commit();
		}
	}
	
	public final void setRunNo(int runNo) {
		final Editor editor = this.prefs.edit();
		editor.putInt("runNo", runNo);
		editor.commit();
	}
	
	/**
	 * Each entry uses two keys built from its index, e.g. index 3 writes "history3" and
	 * "historyMain3", both in one commit. A later call with the same index replaces them.
	 */
	public final void saveHistoryEntry(String entry, int index, boolean isHistoryMain) {
		Editor editor = this.prefs.edit();
		
		editor.putString("history" + String.valueOf(index), entry);
		editor.putBoolean("historyMain" + String.valueOf(index), isHistoryMain);
		
		editor.commit();
	}
	
	public final void setMainLanguage(boolean mainLanguage) {
		Editor editor = this.prefs.edit();
		editor.putBoolean("mainLanguage", mainLanguage);
		editor.commit();
	}
	
	public final void setHistoryLength(int length) {
		Editor editor = this.prefs.edit();
		editor.putString("historyLength", String.valueOf(length));
		editor.commit();
	}
	
	public final boolean isMainLanguage() {
		return this.prefs.getBoolean("mainLanguage", true);
	}
	
	public final int getFontSize() {
		// Values outside -5..5 fall back to 2, which is also the default when unset.
		Integer fontSize = Integer.valueOf(this.prefs.getString("fontSize", "2"));
		
		if (fontSize == null || fontSize < -5 || fontSize > 5) {
			fontSize = 2;
		}
		
		return fontSize;
	}
	
	public final void setHistoryLastIndex(final int index) {
		Editor editor = this.prefs.edit();
		editor.putString("historyLastIndex", String.valueOf(index));
		editor.commit();
	}
	
	public final int getRunNo() {
		return this.prefs.getInt("runNo", 0);
	}
	
	public final String getHistoryEntry(int index) {
		// An index that was never written yields the empty string, and isHistoryMain yields true
		// for it.
		return this.prefs.getString("history" + String.valueOf(index), "");
	}
	
	public final String getLocale() {
		return this.prefs.getString("locale", "");
	}
	
	public final boolean isHistoryMain(int index) {
		return this.prefs.getBoolean("historyMain" + String.valueOf(index), true);
	}
	
	public final boolean isBidirectionalSearch() { 
		return this.prefs.getBoolean("bidirectionalSearch", true);
	}
	
	public final int getBackgroundColor() {
		Integer backgroundColor = Integer.valueOf(this.prefs.getString("backgroundColor", "0"));
		
		// Only 0 and 1 are accepted; anything else reads as 0.
		if (backgroundColor == null || backgroundColor < 0 || backgroundColor > 1) {
			backgroundColor = 0;
		}
		
		return backgroundColor;
	}
	
	public final boolean isEnableSuggestions() {
		return this.prefs.getBoolean("enableSuggestions", false);
	}
	
	public final int getContextMenuClick() {
		Integer contextMenuClick = Integer.valueOf(this.prefs.getString("contextMenuClick", "0"));
		
		if (contextMenuClick == null || contextMenuClick != 1) {
			contextMenuClick = 0;
		}
		
		return contextMenuClick;
	}
	
	public final int getHistoryType() {
		Integer historyType = Integer.valueOf(this.prefs.getString("historyType", "2"));
		
		if (historyType == null || historyType < 0 || historyType > 4) {
			historyType = 0;
		}
		
		return historyType;
	}
	
	public final int getHistoryDelay() {
		// The default when unset is 3, but a stored value outside 0..5 becomes 0, e.g. "9" reads
		// as 0.
		Integer historyDelay = Integer.valueOf(this.prefs.getString("historyDelay", "3"));
		
		if (historyDelay == null || historyDelay < 0 || historyDelay > 5) {
			historyDelay = 0;
		}
		
		return historyDelay;
	}
	
	public final int getHistoryLength() {
		// No range check here: any stored integer, negative ones included, is returned unchanged.
		Integer historyLength = Integer.valueOf(this.prefs.getString("historyLength", "0"));
		
		if (historyLength == null) {
			historyLength = 0;
		}
		
		return historyLength;
	}
	
	public final int getHistoryLastIndex() {
		Integer historyLastIndex = Integer.valueOf(this.prefs.getString("historyLastIndex", "0"));
		
		if (historyLastIndex == null) {
			historyLastIndex = 0;
		}
		
		return historyLastIndex;
	}
}
