/*
 * Reads and writes app settings in the default SharedPreferences, one key per setting, each
 * falling back to false, or to 1 for the folder rule, when unset. Only photo backup and Wi-Fi-only
 * transmittal have setters here.
 */
package com.fendavia.fendavia.utilities

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager

object AppPreference {
    fun isPhotosBackupEnabled(context: Context): Boolean {
        return getDefaultPreference(context).getBoolean("sync_switch", false)
    }

    fun setPhotosBackupEnabled(context: Context, enable: Boolean) {
        // The core-ktx edit block applies the change asynchronously by default.
        getDefaultPreference(context).edit { putBoolean("sync_switch", enable) }
    }

    fun isOverWifiOnlyForBackup(context: Context): Boolean {
        return getDefaultPreference(context).getBoolean("over_wifi_only", false)
    }

    fun getBackupFolderNamingRule(context: Context): Int {
        // The rule is stored as a string and converted, so "2" gives 2 and a missing key gives 1;
        // a non-numeric string makes toInt throw NumberFormatException.
        val rule = getDefaultPreference(context).getString("folder_creation_rule", "1")
        return rule?.toInt() ?: 1
    }

    fun isOverWifiOnlyForTransmittal(context: Context): Boolean {
        return getDefaultPreference(context).getBoolean("transmit_over_wifi_only", false)
    }

    fun setOverWifiOnlyForTransmittal(context: Context, value: Boolean) {
        getDefaultPreference(context).edit { putBoolean("transmit_over_wifi_only", value) }
    }

    fun isRequireCharging(context: Context): Boolean {
        return getDefaultPreference(context).getBoolean("require_charging", false)
    }
}

/**
 * Top-level so every accessor above, and other files, reach the same preference file.
 */
fun getDefaultPreference(context: Context): SharedPreferences {
    return PreferenceManager.getDefaultSharedPreferences(context)
}
