/*
 * Runs after every edit of the search field. It removes character-style spans, then searches for
 * the text and passes it to scheduleSave and updatePrefix.
 */
package com.pelnedor.dico_cze_spa;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;

final class TextChangeListener implements TextWatcher {
  final DICoActivity activity;

  TextChangeListener(DICoActivity activity) {
    this.activity = activity;
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // Do nothing
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  public final void afterTextChanged(Editable editable) {
    String text = editable.toString();
    // Only CharacterStyle spans are removed and other span types stay. Removing spans leaves the
    // characters unchanged, so text still matches the field.
    Object[] objects = editable.getSpans(0, editable.length(), Object.class);
    for (Object object : objects) {
      if (object instanceof CharacterStyle) {
        editable.removeSpan(object);
      }
    }
    activity.search(text);
    activity.dictionary.scheduleSave(text);
    activity.dictionary.updatePrefix(text);
  }
}
