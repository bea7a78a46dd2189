/*
 * Provides the argument-free navigation action from onboarding to login.
 */
package com.fendavia.fendavia

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class OnboardingFragmentDirections private constructor() {
  companion object {
    fun actionOnboardingFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_onboardingFragment_to_loginFragment)
  }
}
