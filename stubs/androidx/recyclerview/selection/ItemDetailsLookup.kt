// Small stand-in for androidx.recyclerview:recyclerview-selection, which no registry serves here.
package androidx.recyclerview.selection

import android.view.MotionEvent

/** Maps a touch on the RecyclerView to the row (and its selection key) under it. */
abstract class ItemDetailsLookup<K : Any> {
    /** Details of the row under [e], or null when the touch is not over a row. */
    abstract fun getItemDetails(e: MotionEvent): ItemDetails<K>?

    /** Position and selection key of one row. */
    abstract class ItemDetails<K : Any> {
        abstract fun getPosition(): Int

        abstract fun getSelectionKey(): K?

        /** Property form of [getSelectionKey], as Kotlin callers read it (`details.selectionKey`). */
        val selectionKey: K?
            @JvmName("selectionKeyProperty") get() = getSelectionKey()
    }
}

/** Called when a row is tapped while nothing is selected; return true if the tap was handled. */
interface OnItemActivatedListener<K : Any> {
    fun onItemActivated(item: ItemDetailsLookup.ItemDetails<K>, e: MotionEvent): Boolean
}
