/*
 * Drives fragment navigation for the Navigation component while keeping the fragments of marked
 * destinations alive. navigate() either replaces the container's fragment or hides the current one
 * and shows or adds a fragment tagged with the destination id, all in one committed transaction.
 * The navigator keeps its own deque of destination ids alongside the FragmentManager back stack.
 * popBackStack() shrinks both, onSaveState() and onRestoreState() persist the deque, and
 * isBackStackEqual() checks that the two still line up. Destination carries a keep-state flag read
 * from XML, and Extras passes shared elements and a cache-clearing request into navigate().
 */
package com.fendavia.fendavia

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.FragmentNavigator
import java.util.ArrayDeque
import java.util.Collections

/**
 * Graph XML elements with this tag name are handled by this navigator.
 */
@Navigator.Name("keep_state_fragment")
class NavigatorX(
    private val context: Context, private val fragmentManager: FragmentManager, private val containerId: Int
) : Navigator<NavigatorX.Destination>() {

    companion object {
        /**
         * Bundle key under which onSaveState() stores the id deque and from which onRestoreState()
         * reads it.
         */
        private const val KEY_BACK_STACK_IDS = "androidx-nav-fragment:navigator:backStackIds"
    }

    /**
     * Destination ids in navigation order, newest last; the root has no FragmentManager entry, so
     * when in sync this holds one more item than the FragmentManager back stack.
     */
    private var backStack = ArrayDeque<Int>()
    /**
     * Ids of every destination navigated to with shouldKeepState set; ids are only added, and
     * navigate() checks the current top against this set to choose hide/show over replace.
     */
    private var persistableDestinations: MutableSet<Int> = mutableSetOf()

    override fun popBackStack(): Boolean {
        if (backStack.isEmpty()) return false

        // A transaction can't run once state is saved, so the pop is refused and nothing changes.
        if (fragmentManager.isStateSaved) return false

        // With no FragmentManager entries only the root remains. It is dropped from backStack and
        // true is returned, so the NavController drops its entry too.
        val popped = fragmentManager.backStackEntryCount > 0

        if (popped) {
            fragmentManager.popBackStack()
        }

        backStack.removeLast()

        return true
    }

    override fun createDestination(): Destination = Destination(this)

    fun instantiateFragment(context: Context, className: String, args: Bundle?): Fragment =
        Fragment.instantiate(context, className, args)

    @SuppressLint("CommitTransaction")
    override fun navigate(
        destination: Destination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Navigator.Extras?
    ): NavDestination? {
        when {
            // Committing after the FragmentManager saved its state would throw, so navigation is
            // dropped and null signals that nothing was added.
            fragmentManager.isStateSaved -> {
                Log.i("App", "Ignoring navigate() call: FragmentManager has already saved its state")
                return null
            }
        }

        val keepState = destination.shouldKeepState

        // A name starting with a dot is resolved against the app package, e.g. ".LoginFragment"
        // becomes packageName + ".LoginFragment".
        val className = destination.className.let {
            if (it[0] == '.') context.packageName + it
            else it
        }

        val ft = fragmentManager.beginTransaction()

        // -1 means not set in navOptions; if any of the four is set, the unset ones become 0, so
        // with only enterAnim = A the call is setCustomAnimations(A, 0, 0, 0).
        val enterAnim = navOptions?.enterAnim ?: -1
        val exitAnim = navOptions?.exitAnim ?: -1
        val popEnterAnim = navOptions?.popEnterAnim ?: -1
        val popExitAnim = navOptions?.popExitAnim ?: -1
        if (enterAnim != -1 || exitAnim != -1 || popEnterAnim != -1 || popExitAnim != -1) {
            ft.setCustomAnimations(
                if (enterAnim != -1) enterAnim else 0,
                if (exitAnim != -1) exitAnim else 0,
                if (popEnterAnim != -1) popEnterAnim else 0,
                if (popExitAnim != -1) popExitAnim else 0
            )
        }

        if (keepState) {
            persistableDestinations.add(destination.id)
        }

        // Kept-state destinations reuse a fragment found by a tag equal to the destination id,
        // which the add branch below assigns.
        val cachedFragment = if (keepState) {
            fragmentManager.findFragmentByTag(destination.id.toString())
        } else {
            null
        }
        val isCached = cachedFragment != null

        val frag = cachedFragment ?: instantiateFragment(context, className, args)
        // Arguments are overwritten even on a reused fragment, so it sees the newest args.
        frag.arguments = args

        // peekLast() on an empty deque gives null, which the set never contains, so the first
        // navigation replaces; it also replaces whenever the current top destination isn't
        // kept-state.
        val initialNavigate = !persistableDestinations.contains(backStack.peekLast())

        val clearFragmentCache = (navigatorExtras as Extras?)?.clearFragmentCache ?: false

        when {
            (initialNavigate || clearFragmentCache) -> {
                ft.replace(containerId, frag)
            }
            else -> {
                // The current primary fragment is hidden, not removed, so its view and state
                // survive; the target is shown if found or added under its id tag.
                fragmentManager.primaryNavigationFragment?.let {
                    ft.hide(it)
                }
                if (isCached) {
                    ft.show(frag)
                } else {
                    ft.add(containerId, frag, destination.id.toString())
                }
            }
        }

        // Marking the new fragment primary lets the next navigate() find it through
        // primaryNavigationFragment and hide it.
        ft.setPrimaryNavigationFragment(frag)

        val destId = destination.id
        val initialNavigation = backStack.isEmpty()
        // Single-top applies when navOptions ask for it and the top id already equals the target,
        // e.g. backStack [1, 5] navigating to 5.
        val isSingleTopReplacement =
            navOptions != null && !initialNavigation && navOptions.shouldLaunchSingleTop() && backStack.peekLast() == destId
        val isAdded = when {
            // The first navigation gets no FragmentManager back stack entry, which is the extra
            // root entry popBackStack() and isBackStackEqual() account for.
            initialNavigation -> true
            isSingleTopReplacement -> {
                // With more than one entry, the FragmentManager's top entry is swapped for this
                // transaction's; false keeps backStack unchanged and makes the method return null.
                if (backStack.size > 1) {
                    fragmentManager.popBackStack()
                    ft.addToBackStack(destId.toString())
                }
                false
            }
            else -> {
                ft.addToBackStack(destId.toString())
                true
            }
        }

        for (key in (navigatorExtras as Extras?)?.sharedElements?.entries ?: listOf()) {
            ft.addSharedElement(key.key, key.value)
        }

        ft.setReorderingAllowed(true)

        // commit() runs asynchronously, so the fragment change lands after this method returns,
        // while backStack is updated at once.
        ft.commit()

        return if (isAdded) {
            backStack.add(destId)
            destination
        } else {
            null
        }
    }

    override fun onSaveState(): Bundle? = Bundle().also {
        it.putIntArray(KEY_BACK_STACK_IDS, backStack.toIntArray())
    }

    /**
     * The deque is replaced only when the bundle has the key; otherwise its contents stay.
     */
    override fun onRestoreState(savedState: Bundle) {
        savedState.getIntArray(KEY_BACK_STACK_IDS)?.let {
            backStack.clear()
            it.forEach {
                backStack.add(it)
            }
        }
    }

    /**
     * Walks backStack and the FragmentManager entries from newest to oldest, requiring each entry
     * name to parse to the matching id; e.g. backStack [1, 4, 7] matches entries named "4" and
     * "7", with the root 1 unchecked, and a null name counts as "0".
     */
    fun isBackStackEqual(): Boolean {
        val fragmentBackStackSize = fragmentManager.backStackEntryCount

        if (backStack.size != fragmentBackStackSize + 1) return false

        val backStackIterator = backStack.descendingIterator()
        var fragmentIndex = fragmentBackStackSize - 1

        while (backStackIterator.hasNext() && fragmentIndex >= 0) {
            val entryId = backStackIterator.next()
            val fragmentBackStackId = fragmentManager.getBackStackEntryAt(fragmentIndex--).name ?: "0"

            if (entryId != fragmentBackStackId.toInt()) return false
        }

        return true
    }

    /**
     * Fragment destination whose XML flag makes navigate() cache and reuse its fragment.
     */
    @NavDestination.ClassType(Fragment::class)
    class Destination : FragmentNavigator.Destination {
        var shouldKeepState = false

        @Suppress("unused")
        constructor(navigatorX: Navigator<out Destination>) : super(navigatorX)

        @Suppress("unused")
        constructor(navigatorProvider: NavigatorProvider) : super(navigatorProvider)

        @CallSuper
        override fun onInflate(context: Context, attrs: AttributeSet) {
            super.onInflate(context, attrs)
            // Reads the first NavigatorX styleable attribute as a boolean defaulting to false,
            // then recycles the TypedArray as its API requires.
            val keepStateArray = context.resources.obtainAttributes(attrs, R.styleable.NavigatorX)
            if (keepStateArray.getBoolean(0, false)) {
                shouldKeepState = true
            }
            keepStateArray.recycle()
        }
    }

    /**
     * Copies the given shared elements into an insertion-ordered map; the getter hands out a
     * read-only view of that copy.
     */
    class Extras(sharedElements: Map<View, String>, val clearFragmentCache: Boolean) : Navigator.Extras {

        private val mSharedElements = LinkedHashMap<View, String>()

        init {
            mSharedElements.putAll(sharedElements)
        }

        val sharedElements: Map<View, String>
            get() = Collections.unmodifiableMap(mSharedElements)

        /**
         * Collects shared elements and the clear-cache flag; a repeated view keeps its first
         * position but takes the latest name.
         */
        class Builder {

            private val mSharedElements = LinkedHashMap<View, String>()

            private var mClearFragmentCache = false

            fun addSharedElements(sharedElements: Map<View, String>) = apply {
                sharedElements.forEach {
                    addSharedElement(it.key, it.value)
                }
            }

            fun addSharedElement(sharedElement: View, name: String) = apply {
                mSharedElements[sharedElement] = name
            }

            // Makes navigate() replace the container's fragment even when the current top
            // destination is kept-state.
            fun clearCache() = apply {
                mClearFragmentCache = true
            }

            fun build() = Extras(mSharedElements, mClearFragmentCache)
        }
    }
}
