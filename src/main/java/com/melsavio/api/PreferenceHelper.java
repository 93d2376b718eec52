package com.melsavio.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helper for reading and writing string values in the shared preferences.
 */
public final class PreferenceHelper {
  /**
   * Every caller shares this one private preference file, so keys must be unique across them.
   */
  private static String PREF_NAME = "PhoenixCommon";

  public static boolean putString(Context hostContext, String key, String value) {
    SharedPreferences sharedPref = hostContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPref.edit();
    editor.putString(key, value);
    // commit() blocks until the write finishes and reports whether it succeeded.
    return editor.commit();
  }

  /**
   * Get the value of the preference with the specified {@code key}.
   *
   * @param hostContext the context of the host application
   * @param key the name of the preference to get
   * @param defaultValue value to return if this preference does not exist
   * @return this value of the preference
   */
  public static String getString(Context hostContext, String key, String defaultValue) {
    SharedPreferences sharedPref = hostContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    return sharedPref.getString(key, defaultValue);
  }
}
