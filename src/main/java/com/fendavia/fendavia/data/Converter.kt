package com.fendavia.fendavia.data

import android.net.Uri
import androidx.room.TypeConverter

/**
 * Stores a Uri as its string form; the two conversions are inverse.
 */
class Converter {
    @TypeConverter
    fun uriToString(uri: Uri): String = uri.toString()

    @TypeConverter
    fun stringToUri(string: String): Uri = Uri.parse(string)
}
