/*
 * Builds navigation directions without arguments for the two actions leaving the main fragment;
 * the private constructor leaves only the companion factories usable.
 */
package com.fendavia.fendavia

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class MainFragmentDirections private constructor() {
    companion object {
        fun actionMainFragmentToLoginFragment(): NavDirections
        = ActionOnlyNavDirections(R.id.action_mainFragment_to_loginFragment)

        fun actionMainFragmentToOnboardingFragment(): NavDirections
        = ActionOnlyNavDirections(R.id.action_mainFragment_to_onboardingFragment)
    }
}
