/*
 * Builds navigation directions for the two actions that leave the login screen. The app action
 * carries no arguments. The promo action sends a "skipAction" string, "forward" by default.
 */
package com.fendavia.fendavia

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class LoginFragmentDirections private constructor() {
    /**
     * As a data class, two instances are equal when their skipAction values match.
     */
    private data class ActionLoginFragmentToUpgradePromoFragment(val skipAction: String = "forward") : NavDirections {

        override fun getActionId(): Int = R.id.action_loginFragment_to_upgradePromoFragment

        /**
         * A fresh Bundle is built on each call.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("skipAction", this.skipAction)
            return result
        }
    }

    companion object {
        fun actionLoginFragmentToAppFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_loginFragment_to_appFragment)

        fun actionLoginFragmentToUpgradePromoFragment(skipAction: String = "forward"): NavDirections = ActionLoginFragmentToUpgradePromoFragment(skipAction)
    }
}
