/*
 * Builds navigation directions from the upgrade promo screen to the backup prompt, with no
 * arguments; only the companion function can be used.
 */
package com.fendavia.fendavia

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class UpgradePromoFragmentDirections private constructor() {
    companion object {
        fun actionUpgradePromoFragmentToBackupPrompt(): NavDirections = ActionOnlyNavDirections(R.id.action_upgradePromoFragment_to_backupPrompt)
    }
}
