/*
 * Builds the settings screen and routes its actions. Every ConstraintLayout row in the container
 * goes to one click handler, which maps the row's id to a navigation destination or launches a
 * share intent. The screen also binds the Wi-Fi-only preference and the photos-backup subtitle,
 * and shows live upload and download counts from two activity-scoped view models. Both view models
 * are assigned in onCreateView before subscribe runs and before the switch can fire, because the
 * observers and the network handler read them. The switch handler checks whether both managers are
 * idle and whether the connection is mobile, then either stores the preference directly or asks
 * first.
 */
package com.fendavia.fendavia

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ShareCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.fendavia.fendavia.databinding.SettingsFragmentBinding
import com.fendavia.fendavia.utilities.AppPreference
import com.fendavia.fendavia.utilities.isMobileConn
import com.fendavia.fendavia.viewmodels.DownloadManagerViewModel
import com.fendavia.fendavia.viewmodels.DownloadManagerViewModelFactory
import com.fendavia.fendavia.viewmodels.UploadManagerViewModel
import com.fendavia.fendavia.viewmodels.UploadManagerViewModelFactory

class SettingsFragment : Fragment() {

    private lateinit var binding: SettingsFragmentBinding
    private lateinit var uploadManagerViewModel: UploadManagerViewModel
    private lateinit var downloadManagerViewModel: DownloadManagerViewModel

    /**
     * Used for every navigation from itemClicked; popping up to appFragment non-inclusively keeps
     * appFragment on the back stack and drops anything above it before the destination is pushed.
     */
    private val navOpt = NavOptions.Builder()
        .setEnterAnim(R.anim.slide_in_right)
        .setExitAnim(R.anim.slide_out_left_50)
        .setPopEnterAnim(R.anim.slide_in_left_from_50)
        .setPopExitAnim(R.anim.slide_out_right)
        .setPopUpTo(R.id.appFragment, false)
        .build()

    companion object {
        fun newInstance() = SettingsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val downloadManagerFactory = DownloadManagerViewModelFactory(this.requireContext())
        val uploadManagerFactory = UploadManagerViewModelFactory(this.requireContext())

        // Scoped to the activity rather than this fragment, so other fragments of the same
        // activity that use these factories get the same instances and the same request lists.
        downloadManagerViewModel =
            ViewModelProviders.of(this.requireActivity(), downloadManagerFactory)
                .get(DownloadManagerViewModel::class.java)
        uploadManagerViewModel = ViewModelProviders.of(this.requireActivity(), uploadManagerFactory)
            .get(UploadManagerViewModel::class.java)

        binding = SettingsFragmentBinding.inflate(inflater, container, false)

        // Every settings row is a ConstraintLayout child of the container
        val settingsContainer = binding.settingsFragmentContainer
        // Children of any other type get no click listener.
        for (i in 0 until settingsContainer.childCount) {
            val child = settingsContainer.getChildAt(i)
            if (child is ConstraintLayout) {
                child.setOnClickListener { v -> itemClicked(v) }
            }
        }

        binding.isOverWifiOnly = AppPreference.isOverWifiOnlyForTransmittal(this.context!!)

        binding.photosBackupSubtitle.text =
            if (AppPreference.isPhotosBackupEnabled(this.context!!)) getString(R.string.label_enabled)
            else getString(R.string.label_disabled)

        binding.wifiSwitch.setOnCheckedChangeListener { _, isChecked ->
            handleNetworkConfigChanged(isChecked)
        }

        val intent = getShareIntent()

        // INVISIBLE hides the share row but keeps its space; with the row hidden, the share branch
        // in itemClicked is only reachable when some app can take the intent.
        if (intent.resolveActivity(this.requireActivity().packageManager) == null) {
            binding.share.visibility = View.INVISIBLE
        }

        subscribe()

        return binding.root
    }

    private fun subscribe() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed; the shown
        // count is the list size, so three queued uploads show 3.
        uploadManagerViewModel.requests.observe(viewLifecycleOwner) {
            binding.uploadCount = it.size
        }

        downloadManagerViewModel.requests.observe(viewLifecycleOwner) {
            binding.downloadCount = it.size
        }
    }

    /**
     * Showing or hiding through a fragment transaction does not recreate the view, so the subtitle
     * is refreshed here to pick up a change made on the photos backup page.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            binding.photosBackupSubtitle.text =
                if (AppPreference.isPhotosBackupEnabled(this.context!!)) getString(R.string.label_enabled)
                else getString(R.string.label_disabled)
        }
    }

    /**
     * value is the switch's new state. The dialog appears only when turning the option on while a
     * transfer is active on a mobile connection. For example, switching on with one upload running
     * over cellular asks first, while switching off, or switching on with both managers idle,
     * stores at once.
     */
    private fun handleNetworkConfigChanged(value: Boolean) {

        val isManagerIdle =
            (uploadManagerViewModel.isUploadManagerIdle() &&
                    downloadManagerViewModel.isDownloadManagerIdle())

        if (value && !isManagerIdle && isMobileConn(this.context!!)) {
            val builder = AlertDialog.Builder(this.context)

            builder.setMessage(getString(R.string.text_alert_enable_wifi_only))

            // Transfers are paused before the preference is stored. On cancel nothing is paused,
            // the preference is left unchanged and the switch is turned back off.
            builder.setPositiveButton(getString(R.string.label_ok)) { _, _ ->
                uploadManagerViewModel.pauseAllRequests()
                downloadManagerViewModel.pauseAllRequests()

                AppPreference.setOverWifiOnlyForTransmittal(this.context!!, value)
            }

            // Setting isChecked to false fires the change listener again with false, which takes
            // the else branch and stores false.
            builder.setNegativeButton(getString(R.string.label_cancel)) { _, _ ->
                binding.wifiSwitch.isChecked = false
            }

            builder.create().show()
        } else {
            AppPreference.setOverWifiOnlyForTransmittal(this.context!!, value)
        }
    }

    private fun itemClicked(view: View) {
        // Each branch yields a destination id or returns early: share launches the intent instead
        // of navigating, and unmatched ids do nothing.
        val action = when (view.id) {
            R.id.share -> {
                startActivity(getShareIntent())
                return
            }
            R.id.downloadManageOptions -> R.id.downloadManageFragment
            R.id.uploadFilesOptions -> R.id.uploadManagerFragment
            R.id.photosBackupOptions -> R.id.prefPhotosBackupFragment
            R.id.policy -> R.id.policyFragment
            R.id.help -> R.id.helpFragment
            else -> return
        }

        findNavController().navigate(action, null, navOpt)
    }

    /**
     * Shares the app URL string as plain text; onCreateView builds it only to test whether it
     * resolves, and itemClicked builds it again to launch it.
     */
    private fun getShareIntent(): Intent {
        return ShareCompat.IntentBuilder.from(this.requireActivity())
            .setText(getString(R.string.url_app))
            .setType("text/plain")
            .intent
    }
}
