/*
 * Supplies the one argument-free navigation direction from the backup prompt to the app screen.
 */
package com.fendavia.fendavia

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class BackupPromptDirections private constructor() {
  companion object {
    fun actionBackupPromptToAppFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_backupPrompt_to_appFragment)
  }
}
