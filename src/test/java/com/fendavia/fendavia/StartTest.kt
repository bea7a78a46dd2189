/*
 * Robolectric tests for the first run: after setup MainActivity opens onboarding, and its three
 * dots follow the pager. The last slide's start button records in default shared preferences that
 * onboarding is done, then moves to the login screen.
 */
package com.fendavia.fendavia

import android.graphics.Color
import android.preference.PreferenceManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.viewpager.widget.ViewPager
import com.fendavia.fendavia.AppTestSupport.current
import com.fendavia.fendavia.AppTestSupport.idle
import com.fendavia.fendavia.AppTestSupport.launch
import com.fendavia.fendavia.AppTestSupport.nav
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun firstRunShowsOnboarding() {
        // After setup and idling, the first destination must be onboarding.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val navController = Navigation.findNavController(activity, R.id.navHostFragment)
        assertEquals(R.id.onboardingFragment, navController.currentDestination?.id)
    }

    @Test
    fun dotsFollowTheSlidesAndTheLastSlideOpensSignIn() {
        val activity = launch().get()
        val onboarding = current(activity) as OnboardingFragment
        val pager = onboarding.requireView().findViewById<ViewPager>(R.id.viewPager)
        val dots = onboarding.requireView().findViewById<LinearLayout>(R.id.dotsLayout)
        // The text colour of each dot, in pager order.
        fun colours() = (0 until dots.childCount).map { (dots.getChildAt(it) as TextView).currentTextColor }
        // The dot for the current slide is dark gray and the others are light gray.
        assertEquals(listOf(Color.DKGRAY, Color.LTGRAY, Color.LTGRAY), colours())

        pager.currentItem = 1
        idle()
        assertEquals(listOf(Color.LTGRAY, Color.DKGRAY, Color.LTGRAY), colours())
        pager.currentItem = 2
        idle()
        assertEquals(listOf(Color.LTGRAY, Color.LTGRAY, Color.DKGRAY), colours())

        // Pages are told apart by their isLast argument; single() fails unless exactly one slider
        // fragment has it set.
        val last = onboarding.childFragmentManager.fragments
            .filterIsInstance<OnboardingSliderFragment>().single { it.requireArguments().getBoolean("isLast") }
        last.requireView().findViewById<Button>(R.id.startButton).performClick()
        idle()

        // The start button stores the completed-onboarding flag before navigating to sign-in.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
            .getBoolean(activity.getString(R.string.pref_completed_onboarding), false))
        assertEquals(R.id.loginFragment, nav(activity).currentDestination?.id)
    }
}
