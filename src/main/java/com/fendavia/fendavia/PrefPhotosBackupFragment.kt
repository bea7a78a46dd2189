/*
 * Hosts a preference screen for photo backup inside its content container and sends the toolbar's
 * navigation button up the navigation graph. The nested PrefFragment gets BackupViewModel from the
 * activity, shows the count of files waiting to upload in the backup switch's summary, and
 * enqueues or cancels a tagged one-time backup work request when the switch changes.
 */
package com.fendavia.fendavia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.fendavia.fendavia.utilities.AppPreference
import com.fendavia.fendavia.utilities.BACKUP_WORKER_TAG
import com.fendavia.fendavia.viewmodels.BackupViewModel
import com.fendavia.fendavia.viewmodels.BackupViewModelFactory
import com.fendavia.fendavia.workers.BackupWorker

/**
 * A simple [Fragment] subclass.
 */
class PrefPhotosBackupFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.pref_photos_backup_fragment, container, false)

        // The preference screen is attached through the child fragment manager, so it is managed
        // together with this fragment rather than by the activity.
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.content, PrefFragment.newInstance())
        transaction.commit()

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            toolbar.findNavController().navigateUp()
        }

        return view
    }

    class PrefFragment : PreferenceFragmentCompat() {
        private lateinit var viewModel: BackupViewModel

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            val factory: BackupViewModelFactory = BackupViewModelFactory(requireContext())
            // Scoping the ViewModel to the activity gives every fragment of that activity, for the
            // same class, one shared BackupViewModel instance.
            this.viewModel = ViewModelProviders.of(activity!!, factory).get(BackupViewModel::class.java)

            setPreferencesFromResource(R.xml.pref_photos_backup, rootKey)

            // The non-null assertion throws if the XML resource defines no preference with the key
            // "sync_switch".
            val backupSwitchPref = findPreference<SwitchPreference>("sync_switch")!!

            backupSwitchPref.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { preference, newValue ->
                    val isChecked = newValue as Boolean
                    // The summary uses newValue because the switch still reports its old checked
                    // state while this listener runs; returning true lets the new value be saved.
                    backupSwitchPref.summary = getSummary(isChecked, viewModel.numberOfFilesWaitingToUpload.value)
                    if (isChecked) {
                        // The count is refreshed before a new backup request is enqueued, so the
                        // summary can reflect the current pending files.
                        viewModel.recalculate()
                        enableWorker()
                    } else {
                        cancelWorker()
                    }
                    true
                }

            viewModel.recalculate()
            // The observer is bound to this fragment's lifecycle and rewrites the summary whenever
            // the pending-file count changes.
            viewModel.numberOfFilesWaitingToUpload.observe(this, Observer { numberOfFilesWaitingToUpload ->
                backupSwitchPref.summary = getSummary(backupSwitchPref.isChecked, numberOfFilesWaitingToUpload)
            })
            // The summary is also set right away; getSummary accepts a null count and then shows
            // the info text with an empty file part.
            backupSwitchPref.summary = getSummary(backupSwitchPref.isChecked, viewModel.numberOfFilesWaitingToUpload.value)
        }

        /**
         * Example: checked with 3 pending gives the info text holding the files-waiting text
         * formatted with 3; checked with 0 or null gives the info text with ""; unchecked gives
         * the plain description.
         */
        private fun getSummary(isChecked: Boolean, numberOfFilesWaitingToUpload: Int?): String {
            return if (!isChecked) {
                getString(R.string.pref_description_photos_backup)
            } else {
                if (numberOfFilesWaitingToUpload != null && numberOfFilesWaitingToUpload > 0) {
                    getString(
                        R.string.pref_description_photos_backup_info,
                        getString(R.string.text_files_waiting_to_backup, numberOfFilesWaitingToUpload)
                    )
                } else {
                    getString(R.string.pref_description_photos_backup_info, "")
                }
            }
        }

        private fun enableWorker() {
            // Work runs only on a connected network with battery not low, and needs charging only
            // when AppPreference says so.
            val constraints =
                Constraints.Builder()
                    .setRequiresBatteryNotLow(true)
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresCharging(AppPreference.isRequireCharging(context!!))
            val backupRequest =
                OneTimeWorkRequest.Builder(BackupWorker::class.java).setConstraints(constraints.build()).addTag(BACKUP_WORKER_TAG)
                    .build()
            WorkManager.getInstance().enqueue(backupRequest)
        }

        private fun cancelWorker() {
            // Cancels every request carrying the tag, including ones enqueued by earlier toggles.
            WorkManager.getInstance().cancelAllWorkByTag(BACKUP_WORKER_TAG)
        }

        companion object {
            fun newInstance() =
                PrefFragment()
        }
    }

    companion object {
        fun newInstance() = PrefPhotosBackupFragment()
    }
}
