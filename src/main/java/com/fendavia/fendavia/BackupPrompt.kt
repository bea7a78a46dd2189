/*
 * Shows a prompt that offers photo backup and acts on the user's choice. Skipping navigates
 * straight to the app screen through a listener built from the navigation action. Confirming saves
 * the backup preference, enqueues a one-time BackupWorker run under constraints, and then
 * navigates to the same screen. The binding is set in onCreateView, before either listener can
 * fire.
 */
package com.fendavia.fendavia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.fendavia.fendavia.databinding.BackupPromptFragmentBinding
import com.fendavia.fendavia.utilities.AppPreference
import com.fendavia.fendavia.utilities.BACKUP_WORKER_TAG
import com.fendavia.fendavia.workers.BackupWorker

class BackupPrompt : Fragment() {

    private lateinit var binding: BackupPromptFragmentBinding

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = BackupPromptFragmentBinding.inflate(inflater, container, false)
        binding.skipListener = Navigation.createNavigateOnClickListener(R.id.action_backupPrompt_to_appFragment)
        binding.confirmListener = View.OnClickListener {
            enableBackup()
        }
        return binding.root
    }

    private fun enableBackup() {
        // The preference is saved before the work is enqueued and before navigation leaves this
        // screen.
        AppPreference.setPhotosBackupEnabled(context!!, true)

        // The worker waits for a battery that is not low and for any connected network.
        val builder = Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiredNetworkType(NetworkType.CONNECTED)
        // The charging requirement follows the user's stored setting, so with that setting off the
        // job may run on battery.
        val constraints = builder
                .setRequiresCharging(AppPreference.isRequireCharging(context!!))
                .build()
        val workRequest = OneTimeWorkRequest.Builder(BackupWorker::class.java)
                .setConstraints(constraints)
                .addTag(BACKUP_WORKER_TAG)
                .build()
        WorkManager.getInstance().enqueue(workRequest)

        findNavController().navigate(R.id.action_backupPrompt_to_appFragment)
    }
}
