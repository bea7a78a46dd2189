/*
 * Turns a file extension into the drawable named ic_file_<ext>, found by name at runtime.
 */
package com.fendavia.fendavia.utilities

import android.content.Context
import com.fendavia.fendavia.R

object FileIcon {
    fun getIconResourceId(context: Context, ext: String?): Int {
        if (ext.isNullOrBlank()) {
            return R.drawable.ic_file_unknown
        }
        val id = context.resources.getIdentifier("ic_file_$ext", "drawable",
                context.packageName)
        // getIdentifier gives 0 when no such drawable exists, so "pdf" gives ic_file_pdf only if
        // that drawable is present, else ic_file_unknown.
        return if (id == 0) {
            R.drawable.ic_file_unknown
        } else {
            id
        }
    }
}
