/*
 * Wraps SharedPreferences for string and long values and opens the named file in private mode on
 * each call. Every accessor falls back to false or to the given default when no context is
 * available.
 */
package com.callerex.gaosil.util

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

object SpUtil {
  private var FILE_NAME = "gsl_player_preference"

  /**
   * Returns null when BaseUtil has no context, and callers treat that as a missing store.
   */
  private fun sharedPreferences(fileName: String = FILE_NAME): SharedPreferences? {
    return if (BaseUtil.context() == null) null
    else BaseUtil.context().getSharedPreferences(fileName, Context.MODE_PRIVATE)
  }

  fun putString(key: String, value: String, commitNow: Boolean = false, fileName: String = FILE_NAME): Boolean {
    // Empty keys or values are rejected without writing, so an empty string is never stored.
    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return false
    val perf = sharedPreferences(fileName) ?: return false
    val edit = perf.edit()
    edit.putString(key, value)
    // commit writes synchronously and returns its result, while apply writes asynchronously.
    if (commitNow) {
      return edit.commit()
    }
    edit.apply()
    return false
  }

  fun getString(key: String, defaultValue: String = "", fileName: String = FILE_NAME): String {
    val perf = sharedPreferences(fileName) ?: return defaultValue
    return perf.getString(key, defaultValue) ?: defaultValue
  }

  fun putLong(key: String, value: Long, commitNow: Boolean = false, fileName: String = FILE_NAME): Boolean {
    val perf = sharedPreferences(fileName) ?: return false
    val edit = perf.edit()
    edit.putLong(key, value)
    if (commitNow) {
      return edit.commit()
    }
    edit.apply()
    return false
  }

  fun getLong(key: String, defaultValue: Long = 0L): Long {
    val perf = sharedPreferences(FILE_NAME) ?: return defaultValue
    return perf.getLong(key, defaultValue)
  }
}
