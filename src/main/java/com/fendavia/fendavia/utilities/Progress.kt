/*
 * Turns processed and total counts into a whole percentage, truncated, so 50 of 200 gives 25.
 */
package com.fendavia.fendavia.utilities

fun getProgress(total: Long, processed: Long): Int {
    // A zero total gives 0 when processed is also 0 and Int.MAX_VALUE otherwise.
    return (processed.toDouble() / total * 100).toInt()
}
