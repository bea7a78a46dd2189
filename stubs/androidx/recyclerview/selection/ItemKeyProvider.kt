// Small stand-in for androidx.recyclerview:recyclerview-selection, which no registry serves here.
package androidx.recyclerview.selection

/** Maps adapter positions to selection keys and back. */
abstract class ItemKeyProvider<K : Any>(@Suppress("UNUSED_PARAMETER") scope: Int) {
    /** Key of the row at [position], or null if it has none. */
    abstract fun getKey(position: Int): K?

    /** Adapter position of [key], or RecyclerView.NO_POSITION (-1) if no row has it. */
    abstract fun getPosition(key: K): Int

    companion object {
        /** Keys are only asked for rows that are bound or cached. */
        const val SCOPE_CACHED = 1
    }
}
