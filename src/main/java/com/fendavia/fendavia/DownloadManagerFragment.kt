/*
 * Shows a download manager screen with a toolbar and two tabs, downloaded and downloading, each
 * backed by a page in a ViewPager. Selecting a tab moves the pager, and swiping the pager updates
 * the tab through TabLayoutOnPageChangeListener, which keeps the two in step both ways. The
 * binding is assigned first in onCreateView, because configureTabLayout and the tab listener both
 * read it.
 */
package com.fendavia.fendavia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.navigation.fragment.findNavController

import com.google.android.material.tabs.TabLayout
import com.fendavia.fendavia.databinding.DownloadManagerFragmentBinding

/**
 * A simple [Fragment] subclass.
 */
class DownloadManagerFragment : Fragment() {

    private lateinit var binding: DownloadManagerFragmentBinding

    /**
     * This listener is created before binding exists. That is fine because it only reads binding
     * when a tab is selected, which happens after onCreateView.
     */
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            binding.pager.currentItem = tab.position
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {}
        override fun onTabUnselected(tab: TabLayout.Tab?) {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DownloadManagerFragmentBinding.inflate(inflater, container, false)
        // The toolbar navigation icon returns to the previous destination in the navigation graph.
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        configureTabLayout()
        return binding.root
    }

    private fun configureTabLayout() {
        binding.tabLayout.apply {
            addTab(binding.tabLayout.newTab().setText(R.string.title_tab_downloaded))
            addTab(binding.tabLayout.newTab().setText(R.string.title_tab_downloading))
            addOnTabSelectedListener(tabSelectedListener)
        }

        binding.pager.apply {
            // The tabs are added before this line, so tabCount is 2 here. childFragmentManager
            // keeps the page fragments nested under this fragment.
            adapter = TabPagerAdapter(childFragmentManager, binding.tabLayout.tabCount)
            addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout))
        }
    }

    inner class TabPagerAdapter(
        fm: FragmentManager,
        private var tabCount: Int
    ) : FragmentPagerAdapter(fm) {
        /**
         * Position 0 gives DownloadedFragment and position 1 gives DownloadingFragment. Any other
         * index gets a blank Fragment, which is not reached while the count is 2.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> DownloadedFragment.newInstance()
                1 -> DownloadingFragment.newInstance()
                else -> Fragment()
            }
        }

        /**
         * The count is fixed when the adapter is built and does not follow later tab changes.
         */
        override fun getCount(): Int = tabCount
    }
}
