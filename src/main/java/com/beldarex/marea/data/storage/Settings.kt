/*
 * Wraps one private SharedPreferences file, named after the app package, with typed getters and
 * setters. Getters without a default fall back to zero, false or an empty string. Each setter
 * opens its own editor and calls apply, so later reads see the value at once while the disk write
 * happens in the background. Doubles go through the float slots, so a value read back with
 * getDouble can differ slightly from the one written.
 */
package com.beldarex.marea.data.storage

import android.content.Context
import android.content.SharedPreferences

class Settings(context: Context) {

    private val mPrefs: SharedPreferences

    init {
        // The file name is the package name, so every Settings instance in the app reads and
        // writes the same preferences.
        this.mPrefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }

    fun getInt(key: String, defValue: Int): Int {
        return mPrefs.getInt(key, defValue)
    }

    fun getInt(key: String): Int {
        return getInt(key, 0)
    }

    fun setInt(key: String, value: Int) {
        mPrefs.edit().putInt(key, value).apply()
    }

    fun getLong(key: String, defValue: Long): Long {
        return mPrefs.getLong(key, defValue)
    }

    fun getLong(key: String): Long {
        return getLong(key, 0)
    }

    fun setLong(key: String, value: Long) {
        mPrefs.edit().putLong(key, value).apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return mPrefs.getBoolean(key, defValue)
    }

    fun getBoolean(key: String): Boolean {
        return getBoolean(key, false)
    }

    fun setBoolean(key: String, value: Boolean) {
        mPrefs.edit().putBoolean(key, value).apply()
    }

    fun getFloat(key: String, defValue: Float): Float {
        return mPrefs.getFloat(key, defValue)
    }

    fun getFloat(key: String): Float {
        return getFloat(key, 0F)
    }

    fun setFloat(key: String, value: Float) {
        mPrefs.edit().putFloat(key, value).apply()
    }

    // Doubles are stored as floats
    fun getDouble(key: String, defValue: Double): Double {
        // This reads the float slot that setDouble writes, so a stored 0.1 comes back as about
        // 0.10000000149.
        return mPrefs.getFloat(key, defValue.toFloat()).toDouble()
    }

    fun getDouble(key: String): Double {
        return getDouble(key, 0.0)
    }

    fun setDouble(key: String, value: Double) {
        mPrefs.edit().putFloat(key, value.toFloat()).apply()
    }

    fun getString(key: String, defValue: String): String? {
        return mPrefs.getString(key, defValue)
    }

    fun getString(key: String): String? {
        return getString(key, "")
    }

    fun setString(key: String, value: String) {
        mPrefs.edit().putString(key, value).apply()
    }

    operator fun contains(key: String): Boolean {
        return mPrefs.contains(key)
    }

    fun remove(key: String) {
        mPrefs.edit().remove(key).apply()
    }

    /**
     * All removals go on one editor, so a single apply commits them together.
     */
    fun remove(vararg keys: String) {
        val editor = mPrefs.edit()
        for (key in keys) {
            editor.remove(key)
        }
        editor.apply()
    }

    fun clear() {
        mPrefs.edit().clear().apply()
    }

}
