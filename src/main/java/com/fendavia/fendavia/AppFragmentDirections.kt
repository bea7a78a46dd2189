/*
 * Builds the navigation directions for leaving the app screen. Each companion function wraps one
 * action id in a NavDirections object that a NavController can navigate with. Most actions carry
 * no arguments and use ActionOnlyNavDirections. The upgrade promo action instead goes through a
 * private data class that packs its skipAction string into a Bundle.
 */
package com.fendavia.fendavia

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The private constructor keeps the class as a namespace, so callers reach only the companion
 * functions.
 */
class AppFragmentDirections private constructor() {
    companion object {
        fun actionAppFragmentToDownloadManageFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_appFragment_to_downloadManageFragment)
        fun actionAppFragmentToPolicyFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_appFragment_to_policyFragment)
        fun actionAppFragmentToHelpFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_appFragment_to_helpFragment)
        fun actionAppFragmentToUploadManagerFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_appFragment_to_uploadManagerFragment)
        fun actionAppFragmentToPrefPhotosBackupFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_appFragment_to_prefPhotosBackupFragment)
        /**
         * With no argument the promo gets skipAction "back". A call with "close" yields a Bundle
         * holding skipAction = "close".
         */
        fun actionAppFragmentToUpgradePromoFragment(skipAction: String = "back"): NavDirections =
                ActionAppFragmentToUpgradePromoFragment(skipAction)
        fun actionAppFragmentToLoginFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_appFragment_to_loginFragment)
    }

    private data class ActionAppFragmentToUpgradePromoFragment(
            val skipAction: String = "back"
    ) : NavDirections {
        /**
         * A fresh Bundle is built on each call, and its value goes under the literal key
         * skipAction.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("skipAction", skipAction)
            return result
        }

        override fun getActionId(): Int = R.id.action_appFragment_to_upgradePromoFragment
    }
}
