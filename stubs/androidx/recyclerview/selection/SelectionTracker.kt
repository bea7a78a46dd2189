// Small stand-in for androidx.recyclerview:recyclerview-selection, which no registry serves here.
package androidx.recyclerview.selection

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** The selected keys, in the order they were selected. Iterating walks a snapshot. */
class Selection<K : Any> internal constructor() : Iterable<K> {
    internal val keys = LinkedHashSet<K>()

    fun size(): Int = keys.size

    fun contains(key: K?): Boolean = key != null && key in keys

    internal fun isEmpty(): Boolean = keys.isEmpty()

    override fun iterator(): Iterator<K> = keys.toList().iterator()
}

/**
 * Keeps the set of selected keys of a RecyclerView and drives it from touches: while nothing is
 * selected a tap activates its row and a long press selects it; while a selection exists taps
 * toggle rows. Changed rows are rebound and observers are told after every change.
 */
class SelectionTracker<K : Any> private constructor(
    private val recyclerView: RecyclerView,
    private val keyProvider: ItemKeyProvider<K>,
    private val detailsLookup: ItemDetailsLookup<K>,
    private val activatedListener: OnItemActivatedListener<K>?
) {
    val selection = Selection<K>()
    private val observers = mutableListOf<SelectionObserver<K>>()

    fun addObserver(observer: SelectionObserver<K>) {
        observers += observer
    }

    fun isSelected(key: K?): Boolean = selection.contains(key)

    /** Selects or deselects [keys]; returns true if the selection changed. */
    fun setItemsSelected(keys: Iterable<K>, selected: Boolean): Boolean {
        val changed = keys.filter { if (selected) selection.keys.add(it) else selection.keys.remove(it) }
        return changed.isNotEmpty().also { if (it) onChanged(changed) }
    }

    /** Deselects everything; returns true if anything was selected. */
    fun clearSelection(): Boolean {
        if (selection.isEmpty()) return false
        val changed = selection.toList()
        selection.keys.clear()
        onChanged(changed)
        return true
    }

    private fun onChanged(keys: List<K>) {
        val adapter = recyclerView.adapter
        if (adapter != null) {
            for (key in keys) {
                val position = keyProvider.getPosition(key)
                if (position in 0 until adapter.itemCount) adapter.notifyItemChanged(position)
            }
        }
        observers.toList().forEach { it.onSelectionChanged() }
    }

    /** Watches touches without intercepting them, so rows and scrolling work as before. */
    private inner class TouchHandler : GestureDetector.SimpleOnGestureListener(),
        RecyclerView.OnItemTouchListener {
        private val detector = GestureDetector(recyclerView.context, this)

        private fun detailsAt(e: MotionEvent): ItemDetailsLookup.ItemDetails<K>? =
            detailsLookup.getItemDetails(e)?.takeIf { it.getPosition() != RecyclerView.NO_POSITION }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val details = detailsAt(e) ?: return false
            if (selection.isEmpty()) return activatedListener?.onItemActivated(details, e) ?: false
            val key = details.getSelectionKey() ?: return false
            return setItemsSelected(listOf(key), !selection.contains(key))
        }

        override fun onLongPress(e: MotionEvent) {
            val key = detailsAt(e)?.getSelectionKey() ?: return
            setItemsSelected(listOf(key), true)
        }

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            detector.onTouchEvent(e)
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }

    /** Hears every change of the selection. */
    abstract class SelectionObserver<K : Any> {
        open fun onSelectionChanged() {}
    }

    class Builder<K : Any>(
        selectionId: String,
        private val recyclerView: RecyclerView,
        private val keyProvider: ItemKeyProvider<K>,
        private val detailsLookup: ItemDetailsLookup<K>,
        @Suppress("UNUSED_PARAMETER") storage: StorageStrategy<K>
    ) {
        private var activatedListener: OnItemActivatedListener<K>? = null

        init {
            require(selectionId.isNotEmpty()) { "selectionId must not be empty" }
        }

        fun withOnItemActivatedListener(listener: OnItemActivatedListener<K>): Builder<K> =
            apply { activatedListener = listener }

        /** Creates the tracker and attaches its touch handling to the RecyclerView. */
        fun build(): SelectionTracker<K> =
            SelectionTracker(recyclerView, keyProvider, detailsLookup, activatedListener).also {
                recyclerView.addOnItemTouchListener(it.TouchHandler())
            }
    }
}
