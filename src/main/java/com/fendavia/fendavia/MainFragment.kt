/*
 * Routes the launch to onboarding or login. It compares the last used version code in default
 * shared preferences with the version at which onboarding last changed, and shows no view of its
 * own.
 */
package com.fendavia.fendavia

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.fendavia.fendavia.utilities.ONBOARDING_LAST_UPDATED_VERSION_CODE

class MainFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // An absent preference reads as 0.
        val prevUsedVersionCode = PreferenceManager.getDefaultSharedPreferences(context)
            .getLong(getString(R.string.pref_prev_used_version), 0)
        // A first run, or one from before the onboarding last changed, goes to onboarding
        if (prevUsedVersionCode < ONBOARDING_LAST_UPDATED_VERSION_CODE) {
            nav2Onboarding()
        } else {
            nav2Login()
        }
        // Returning null leaves the fragment without a layout; it only navigates.
        return null
    }

    private fun nav2Onboarding() {
        findNavController().navigate(R.id.action_mainFragment_to_onboardingFragment)
    }

    private fun nav2Login() {
        findNavController().navigate(R.id.action_mainFragment_to_loginFragment)
    }
}
