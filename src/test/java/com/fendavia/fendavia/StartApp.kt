/*
 * Launches MainActivity and prints the class name of the current screen, then every visible
 * non-blank text on it, one per line.
 */
package com.fendavia.fendavia

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The start command (tools/start.sh): MainActivity in its host, printing what its first screen shows. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs queued main-thread work so the first navigation has taken place before the screen
        // is read.
        ShadowLooper.idleMainLooper()
        val screen = AppTestSupport.current(activity)
        println("Screen: ${screen.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("  $it") }
    }

    /**
     * Walks the view tree depth first. A hidden view drops its whole subtree, a TextView yields
     * its text unless it is blank, and any other leaf yields nothing.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
