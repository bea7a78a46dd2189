// Small stand-in for androidx.recyclerview:recyclerview-selection, which no registry serves here.
package androidx.recyclerview.selection

/** Names the key type of a selection; this stand-in does not persist selections. */
class StorageStrategy<K : Any> private constructor() {
    companion object {
        @JvmStatic
        fun createLongStorage(): StorageStrategy<Long> = StorageStrategy()
    }
}
