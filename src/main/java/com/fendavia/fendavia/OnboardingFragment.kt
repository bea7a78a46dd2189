/*
 * Shows a three-page onboarding pager with dot indicators; when the slider's button is clicked, it
 * records in default shared preferences that onboarding is done and navigates to login.
 * onCreateView fills the pages table before setting the adapter, because IntroPagerAdapter reads
 * that table for every page and for the count. Each page change rebuilds the dots so that the
 * selected one is dark gray.
 */
package com.fendavia.fendavia

import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager

class OnboardingFragment : Fragment(), OnboardingSliderFragment.OnboardingSliderListener {

    /**
     * Each page maps "image", "title" and "desc" to resource ids, and getItem() needs all three
     * keys.
     */
    private lateinit var pages: Array<Map<String, Int>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.onboarding_fragment, container, false).also {
            pages = arrayOf(
                mapOf(
                    "image" to R.drawable.img_walkthrough_01,
                    "title" to R.string.title_onboarding_secureStorage,
                    "desc" to R.string.desc_onboarding_secureStorage
                ),
                mapOf(
                    "image" to R.drawable.img_walkthrough_02,
                    "title" to R.string.title_onboarding_multiplatform,
                    "desc" to R.string.desc_onboarding_multiplatform
                ),
                mapOf(
                    "image" to R.drawable.img_walkthrough_03,
                    "title" to R.string.title_onboarding_note,
                    "desc" to R.string.desc_onboarding_note
                )
            )

            val pager = it.findViewById<ViewPager>(R.id.viewPager)
            pager.adapter = IntroPagerAdapter(childFragmentManager)
            pager.addOnPageChangeListener(pagerChangeListener)

            // The dots start on page 0, matching the pager's initial position.
            addDotIndicators(it, 0)
        }

    override fun onButtonClick() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = sharedPreferences.edit()
        // The flag is stored under a key held in string resources, and apply() writes it
        // asynchronously.
        editor.putBoolean(getString(R.string.pref_completed_onboarding), true)
        editor.apply()

        findNavController().navigate(R.id.action_onboardingFragment_to_loginFragment)
    }

    /**
     * Rebuilds one bullet per page, all light gray except the one at pos; e.g. pos 1 of 3 gives
     * gray, dark, gray. Does nothing if the view has no dotsLayout.
     */
    private fun addDotIndicators(view: View, pos: Int) {
        val dotsLayout = view.findViewById<LinearLayout>(R.id.dotsLayout)

        if(dotsLayout != null) {
            dotsLayout.removeAllViews()

            val dots: List<TextView> = Array<TextView?>(pages.size) {null}.map {
                TextView(context).also {
                    it.text = Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_COMPACT)
                    it.textSize = 35f
                    it.setTextColor(Color.LTGRAY)
                }
            }

            if(dots.isNotEmpty())
                dots[pos].setTextColor(Color.DKGRAY)

            dots.forEach { dotsLayout.addView(it) }
        }
    }

    private val pagerChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        // view is null once the fragment's view is destroyed, so the dots are redrawn only while
        // it exists.
        override fun onPageSelected(pos: Int) {view?.let { addDotIndicators(view = it, pos = pos) }}
    }

    /**
     * Using the child fragment manager ties the page fragments to this fragment's lifecycle.
     */
    inner class IntroPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(pos: Int) = pages[pos].let {
            // Only the last page gets true as the final argument, e.g. pos 2 with three pages.
            OnboardingSliderFragment.newInstance(it["image"]!!, it["title"]!!, it["desc"]!!, pos + 1 == pages.size)
        }
        override fun getCount(): Int = pages.size
    }
}
