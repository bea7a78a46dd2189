/*
 * Hosts a bottom-navigation shell that switches between a files tab (FilesFragment, which talks to
 * a web app) and a settings tab, and turns the files tab's callbacks into Android actions such as
 * downloads, sharing, uploads and logout. Uploads start from a share intent, a document-picker
 * result or a camera capture, and each source yields content URIs. addUploadRequest then asks
 * requestUploadDestination for a destination. That method either uses the saved extraUploadBundle
 * or emits an upload-to event and waits for onReceiveUploadDestinationData. The resulting
 * UploadRequests go to the activity-scoped upload view model, and completed ones are reported back
 * to the web app as one event. Work that needs a storage permission waits in permissionRelatedTask
 * until onRequestPermissionsResult runs it, and destination requests made before the web app is
 * ready wait in onAppReadyListener.
 */
package com.fendavia.fendavia

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.work.WorkManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.fendavia.fendavia.data.AppDatabase
import com.fendavia.fendavia.data.DownloadRequest
import com.fendavia.fendavia.data.UploadRequest
import com.fendavia.fendavia.databinding.AppFragmentBinding
import com.fendavia.fendavia.utilities.BACKUP_WORKER_TAG
import com.fendavia.fendavia.utilities.DOWNLOAD_REQUEST_STATUS_WAITING
import com.fendavia.fendavia.utilities.Event
import com.fendavia.fendavia.utilities.UPLOAD_REQUEST_STATUS_WAITING
import com.fendavia.fendavia.utilities.requestDataTransmit
import com.fendavia.fendavia.viewmodels.AppViewModel
import com.fendavia.fendavia.viewmodels.DownloadManagerViewModel
import com.fendavia.fendavia.viewmodels.DownloadManagerViewModelFactory
import com.fendavia.fendavia.viewmodels.TabType
import com.fendavia.fendavia.viewmodels.UploadManagerViewModel
import com.fendavia.fendavia.viewmodels.UploadManagerViewModelFactory
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

class AppFragment : Fragment() {
    private lateinit var binding: AppFragmentBinding

    private lateinit var viewModel: AppViewModel
    private lateinit var downloadManagerViewModel: DownloadManagerViewModel
    private lateinit var uploadManagerViewModel: UploadManagerViewModel
    /**
     * This is the URI handed to the camera as its output target; it is read back in
     * onActivityResult because the capture result itself is not used.
     */
    private var photoContentUri: Uri? = null
    /**
     * This is the single action waiting for the web app to report ready; a later doOnAppReady call
     * replaces it, and it is not cleared after running.
     */
    private var onAppReadyListener: (() -> Unit)? = null
    /**
     * This holds one deferred action until a storage permission reply arrives; it is reset after
     * every permission result, so only the latest request's action survives.
     */
    private var permissionRelatedTask: (() -> Unit)? = null
    /**
     * This receives entId and folderId for the pending upload batch; each addUploadRequest call
     * overwrites it, so the newest batch gets the web app's answer.
     */
    private var onReceiveUploadDestinationListener: ((String, String) -> Unit)? = null
    /**
     * This is the deep-link URL from an ACTION_VIEW launch, passed to FilesFragment only when that
     * fragment is first created.
     */
    private var appLinkUrl: String? = null

    /**
     * This is the destination carried from an upload started by the web app;
     * requestUploadDestination consumes it at most once.
     */
    private var extraUploadBundle: Bundle? = null
    /**
     * This is set on the UI thread when the web app calls onAppReady and is never reset here.
     */
    private var isAppReady = false

    /**
     * Returning true marks the tapped item as selected; the new item returns false, so the bar
     * keeps highlighting the files tab while the sheet is open.
     */
    private val onNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener {
        when (it.itemId) {
            R.id.navigation_files -> {
                // Tapping the files tab while it is already selected reloads it instead of
                // switching.
                if (viewModel.selected.value == TabType.FILES) {
                    val filesFragment = childFragmentManager
                        .findFragmentByTag(TabType.FILES.toString()) as FilesFragment
                    filesFragment.reload()
                    Toast.makeText(context, R.string.text_refresh_success, Toast.LENGTH_SHORT)
                        .show()
                } else {
                    viewModel.select(TabType.FILES)
                }
                true
            }
            R.id.navigation_new -> {
                // Assigning selectedItemId runs this same listener for the files item, which
                // selects the files tab before the sheet opens.
                if (viewModel.selected.value != TabType.FILES) {
                    binding.bottomNav.selectedItemId = R.id.navigation_files
                }
                BottomSheetUploadDialog.newInstance(BottomSheetUploadDialog.FEATURE_FLAG_ALL)
                    .show(childFragmentManager, "bottomSheetUploadModal")
                false
            }
            R.id.navigation_settings -> {
                viewModel.select(TabType.SETTINGS)
                true
            }
            else -> false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the activity was started by a share intent, the shared stream is queued for upload;
        // otherwise an ACTION_VIEW launch's data URI is kept as the deep link.
        val intentReader = ShareCompat.IntentReader.from(requireActivity())
        if (intentReader.isShareIntent) {
            val uri = intentReader.stream
            // This runs before the web app is ready, so unless a bundle is set, the destination
            // request waits in onAppReadyListener.
            uri?.let { addUploadRequest(it) }
        } else {
            val uri = activity?.intent?.data
            appLinkUrl = if (activity?.intent?.action == Intent.ACTION_VIEW) uri?.toString() else null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The transfer view models are scoped to the activity, so every fragment of that activity
        // gets the same instances; AppViewModel is scoped to this fragment.
        downloadManagerViewModel = ViewModelProviders
            .of(requireActivity(), DownloadManagerViewModelFactory(requireContext()))
            .get(DownloadManagerViewModel::class.java)
        uploadManagerViewModel = ViewModelProviders
            .of(requireActivity(), UploadManagerViewModelFactory(requireContext()))
            .get(UploadManagerViewModel::class.java)
        viewModel = ViewModelProviders.of(this).get(AppViewModel::class.java)
        binding = AppFragmentBinding.inflate(inflater, container, false)
        // subscribe needs viewModel to be set first; showTab then restores the last selected tab,
        // defaulting to files.
        subscribe()
        binding.bottomNav.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)
        showTab(viewModel.selected.value ?: TabType.FILES)
        return binding.root
    }

    /**
     * Listeners are installed as children attach, which covers tabs added by showTab and the
     * upload sheet shown from the bottom bar or the web app.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        when (childFragment) {
            is FilesFragment -> {
                childFragment.listener = object : FilesFragment.FilesFragmentListener {
                    override fun onDownloadFile(
                        uri: Uri,
                        name: String,
                        ext: String,
                        referer: String
                    ) {
                        // Posting to the view runs each callback's work on the UI thread's message
                        // queue rather than on the caller's thread.
                        requireView().post { handleFileDownload(uri, name, ext, referer) }
                    }

                    override fun onReceiveUploadDestinationData(entId: String, folderId: String) {
                        requireView().post { onReceiveUploadDestinationListener?.invoke(entId, folderId) }
                    }

                    override fun onClickUploadFromWebApp(entId: String, folderId: String) {
                        requireView().post {
                            BottomSheetUploadDialog
                                .newInstance(
                                    BottomSheetUploadDialog.FEATURE_FLAG_ONLY_UPLOAD,
                                    bundleOf("entId" to entId, "folderId" to folderId)
                                )
                                .show(childFragmentManager, "bottomSheetUploadDialog")
                        }
                    }

                    override fun onAppReady() {
                        requireView().post {
                            isAppReady = true
                            onAppReadyListener?.invoke()
                        }
                    }

                    override fun onUserLogout() {
                        // Unlike the other callbacks, this one is not posted; clearAllUserData
                        // posts its own navigation.
                        clearAllUserData()
                    }

                    override fun onEnterWorkspace() {
                        requireView().post { binding.bottomNav.visibility = View.GONE }
                    }

                    override fun onExitWorkspace() {
                        requireView().post { binding.bottomNav.visibility = View.VISIBLE }
                    }

                    override fun onShare(link: String, title: String, ext: String) {
                        requireView().post { shareLink(title, link) }
                    }

                    override fun onUpgrade() {
                        requireView().post { openPremiumPromo() }
                    }

                    override fun onSaveQrCodeImage(base64String: String) {
                        // The Base64 text is decoded and written to the public Downloads folder
                        // under a timestamped name, and a toast then shows that name.
                        val bytes = Base64.decode(base64String, Base64.DEFAULT)
                        val filename = "fendavia_qr_" + SimpleDateFormat("yyyyMMdd_hhmmss", Locale.US).format(Date()) + ".jpg"
                        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename)
                            .writeBytes(bytes)
                        Toast.makeText(context, "二维码图片已保存至 $filename", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            is BottomSheetUploadDialog -> {
                childFragment.listener = object : BottomSheetUploadDialog.BottomSheetDialogListener {
                    override fun onUploadFromCamera(v: View, extraData: Bundle?) {
                        // The photo's destination is asked of the web app, not left from a
                        // cancelled pick.
                        extraUploadBundle = null
                        requestDataTransmit(context) {
                            performPictureCapture()
                        }
                    }

                    override fun onUploadPhotos(v: View, extraData: Bundle?) {
                        requestDataTransmit(context) {
                            // The read permission is checked before the picker opens, and the
                            // destination bundle is saved only inside the callback that runs once
                            // access is available.
                            checkReadPermission {
                                extraUploadBundle = extraData
                                performFileSearch("image/*")
                            }
                        }
                    }

                    override fun onUploadFiles(v: View, extraData: Bundle?) {
                        requestDataTransmit(context) {
                            checkReadPermission {
                                extraUploadBundle = extraData
                                performFileSearch("*/*")
                            }
                        }
                    }

                    override fun onNewNote(v: View) {
                        emitEvent(Event.filesCreateNote)
                    }

                    override fun onNewFolder(v: View) {
                        emitEvent(Event.filesCreateFolder)
                    }
                }
            }
        }
    }

    /**
     * A picker result may carry a single data URI, a clipData list from multi-select, or both;
     * each one present is queued as a separate upload batch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            PERFORM_FILE_SEARCH -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.data?.let { addUploadRequest(it) }
                    data?.clipData?.let {
                        val uris = Array(it.itemCount) { index -> it.getItemAt(index).uri }
                        addUploadRequest(*uris)
                    }
                }
            }
            PERFORM_PICTURE_CAPTURE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // photoContentUri is the file the camera was told to write in
                    // performPictureCapture.
                    val uri = photoContentUri
                    Log.d("App", "photo content uri: $photoContentUri")
                    uri?.let { addUploadRequest(it) }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Both request codes share the one pending task; a denied or empty result, where
        // firstOrNull is null, skips it.
        if (requestCode == PERMISSION_WRITE_EXTERNAL_STORAGE ||
            requestCode == PERMISSION_READ_EXTERNAL_STORAGE
        ) {
            if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                permissionRelatedTask?.invoke()
            }
        }
        permissionRelatedTask = null
    }

    /**
     * The files tab decides about back navigation only while it is selected; on any other tab this
     * returns false.
     */
    fun canGoBack(): Boolean {
        if (binding.bottomNav.selectedItemId != R.id.navigation_files) return false
        val filesFragment = childFragmentManager
            .findFragmentByTag(TabType.FILES.toString()) as FilesFragment
        return filesFragment.canGoBack()
    }

    /**
     * This assumes the files tab has already been added, since it looks the fragment up by its tag
     * and casts it.
     */
    fun goBack() {
        val filesFragment = childFragmentManager
            .findFragmentByTag(TabType.FILES.toString()) as FilesFragment
        filesFragment.goBack()
    }

    /**
     * Each URI is queried for its display name and size, and URIs whose query returns no row or no
     * cursor are dropped. For example, picking three files where one query is empty queues two
     * requests in one addRequests call, and if none remain nothing is queued or toasted. The MIME
     * type falls back to image/jpeg when the resolver reports none.
     */
    private fun addUploadRequest(vararg uris: Uri) {
        // The lambda runs once the destination is known, which may be later, after the web app
        // replies through onReceiveUploadDestinationData.
        requestUploadDestination { entId, folderId ->
            val requests = uris.mapNotNull { uri ->
                val resolver = context!!.contentResolver
                val cursor = resolver.query(
                    uri, null,
                    null, null, null, null
                )
                // cursor?.use yields null when the query returned no cursor, so mapNotNull drops
                // that URI too.
                cursor?.use {
                    if (it.moveToFirst()) {
                        return@use UploadRequest(
                            displayName = it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME)),
                            uri = uri,
                            totalSizeBytes = it.getLong(it.getColumnIndex(OpenableColumns.SIZE)),
                            mimeType = resolver.getType(uri) ?: "image/jpeg",
                            status = UPLOAD_REQUEST_STATUS_WAITING,
                            entId = entId,
                            folderId = folderId
                        )
                    } else {
                        return@use null
                    }
                }
            }.toTypedArray()
            if (requests.isNotEmpty()) {
                uploadManagerViewModel.addRequests(context!!, *requests)
                Toast.makeText(context, R.string.text_uploading, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun subscribe() {
        viewModel.selected.observe(this, Observer { showTab(it) })
        // Each completed upload becomes a JSON object with entKey, folderKey and fileKey, and all
        // of them are sent in one event. For example, two finished uploads emit one
        // filesUploadcache event with two objects and then call dropCompletedRequests(2).
        uploadManagerViewModel.completedRequests.observe(this, Observer {
            val payload = it.map { request ->
                JSONObject()
                    .put("entKey", request.entId)
                    .put("folderKey", request.folderId)
                    .put("fileKey", request.fileKey)
            }
            if (payload.isNotEmpty()) {
                emitEvent(Event.filesUploadcache, *payload.toTypedArray())
                uploadManagerViewModel.dropCompletedRequests(it.size)
            }
        })
    }

    private fun createFragment(value: TabType) = when (value) {
        // Only the files tab receives the deep-link URL.
        TabType.FILES -> FilesFragment.newInstance(appLinkUrl)
        TabType.SETTINGS -> SettingsFragment.newInstance()
    }

    /**
     * Each tab fragment is created once and found later by its TabType tag; switching tabs hides
     * fragments instead of removing them, so a tab keeps its state.
     */
    private fun showTab(value: TabType) {
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // hide visible fragments
        fragmentManager.fragments.forEach {
            if (it.isVisible) transaction.hide(it)
        }
        // restore fragment and show it
        val fragment = fragmentManager.findFragmentByTag(value.toString())
        if (fragment == null) {
            transaction.add(R.id.frameLayout, createFragment(value), value.toString())
        } else {
            transaction.show(fragment)
        }
        // commitAllowingStateLoss lets the switch go through even when it runs after the
        // fragment's state has been saved, for example from the selected observer.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Each outgoing payload gets a forced flag that is true when this fragment is not visible, and
     * null entries stay null. For example, emitEvent(Event.filesCreateFolder) while visible sends
     * a single object with forced set to false.
     */
    fun emitEvent(event: String, vararg data: JSONObject?) {
        val filesFragment = childFragmentManager
            .findFragmentByTag(TabType.FILES.toString()) as FilesFragment
        // an event without payload still carries one empty object
        val items = if (data.isEmpty()) arrayOf<JSONObject?>(JSONObject()) else data
        filesFragment.emitEvent(event, *items.map { it?.put("forced", !isVisible) }.toTypedArray())
    }

    /**
     * The picker allows multiple selection, and its result returns to onActivityResult under
     * PERFORM_FILE_SEARCH.
     */
    fun performFileSearch(mimeType: String) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            type = mimeType
        }
        startActivityForResult(intent, PERFORM_FILE_SEARCH)
    }

    /**
     * Without the CAMERA permission a dialog is shown and nothing is requested; without an app
     * that handles the capture intent, the method returns silently.
     */
    fun performPictureCapture() {
        val context = requireContext()

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            AlertDialog.Builder(context)
                .setMessage(getString(R.string.error_no_permission))
                .setPositiveButton(getString(R.string.label_ok), null)
                .create().show()
            return
        }

        val pictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (pictureIntent.resolveActivity(context.packageManager) == null) return
        // If external picture storage is unavailable, createImageFile returns null and no intent
        // starts. The authority passed to FileProvider must match a provider declared for the app.
        val photoFile = createImageFile()
        photoFile?.also {
            val fileUri = FileProvider.getUriForFile(
                context, "com.fendavia.fendavia.fileprovider", it
            )
            photoContentUri = fileUri
            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
            startActivityForResult(pictureIntent, PERFORM_PICTURE_CAPTURE)
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun createImageFile(): File? {
        // createTempFile adds its own unique part after the prefix, so two captures in the same
        // second still get different files.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir: File? = requireContext()
            .getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return storageDir?.let {
            File.createTempFile("ty_camera_${timeStamp}_", ".jpg", it)
        }
    }

    private fun requestUploadDestination(listener: (String, String) -> Unit) {
        onReceiveUploadDestinationListener = listener
        // When the bundle from a web-app upload is present, its entId and folderId are used right
        // away, once, and the web app is not asked. Both keys must be present or the !! throws.
        extraUploadBundle?.let {
            extraUploadBundle = null
            val entId = it.getString("entId")!!
            val folderId = it.getString("folderId")!!
            onReceiveUploadDestinationListener!!.invoke(entId, folderId)
            return
        }
        // Without a bundle, the web app is asked through filesUploadTo once it is ready, and its
        // answer reaches the listener stored above.
        doOnAppReady { emitEvent(Event.filesUploadTo) }
    }

    /**
     * Only one deferred listener is kept, so a second call made before ready replaces the first.
     */
    private fun doOnAppReady(listener: () -> Unit) {
        if (isAppReady) {
            listener()
        } else {
            onAppReadyListener = listener
        }
    }

    /**
     * This clears preferences, cancels backup work, pauses all transfers and wipes the database,
     * then posts navigation to the login screen on the view's queue.
     */
    fun clearAllUserData() {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        with (sharedPrefs.edit()) {
            clear()
            apply()
        }
        WorkManager.getInstance().cancelAllWorkByTag(BACKUP_WORKER_TAG)
        downloadManagerViewModel.pauseAllRequests()
        uploadManagerViewModel.pauseAllRequests()
        AppDatabase.getInstance(requireContext()).clearAllTables()
        view?.post {
            findNavController().navigate(
                R.id.action_appFragment_to_loginFragment, null, null,
                NavigatorX.Extras.Builder().clearCache().build()
            )
        }
    }

    /**
     * Sends a plain-text share built from the title_share_link string, filled with the title and
     * the link.
     */
    fun shareLink(title: String, link: String) {
        ShareCompat.IntentBuilder.from(requireActivity())
            .setText(getString(R.string.title_share_link, title, link))
            .setType("text/plain")
            .run { startActivity(intent) }
    }

    fun openPremiumPromo() {
        findNavController().navigate(R.id.action_appFragment_to_upgradePromoFragment)
    }

    fun handleFileDownload(
        uri: Uri,
        name: String,
        ext: String,
        referer: String
    ) {
        // With write permission the download is queued right away; otherwise the same request
        // waits in permissionRelatedTask and is queued only if the permission is granted.
        val context = requireContext()
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            downloadManagerViewModel.addRequest(
                DownloadRequest(
                    uri = uri,
                    name = name,
                    ext = ext,
                    status = DOWNLOAD_REQUEST_STATUS_WAITING,
                    referer = referer
                ),
                context
            )
        } else {
            permissionRelatedTask = {
                downloadManagerViewModel.addRequest(
                    DownloadRequest(
                        uri = uri,
                        name = name,
                        ext = ext,
                        status = DOWNLOAD_REQUEST_STATUS_WAITING,
                        referer = referer
                    ),
                    context
                )
            }
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                PERMISSION_WRITE_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * The callback runs at once when access is granted, otherwise after a granted reply in
     * onRequestPermissionsResult; a denial drops it.
     */
    fun checkReadPermission(callback: () -> Unit) {
        val context = requireContext()
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.READ_EXTERNAL_STORAGE
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            callback.invoke()
        } else {
            permissionRelatedTask = callback
            requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                PERMISSION_READ_EXTERNAL_STORAGE
            )
        }
    }


    companion object {
        /**
         * Activity-result codes and permission request codes are separate numbering spaces, and
         * each only needs to be distinct within its own kind.
         */
        private const val PERFORM_FILE_SEARCH = 42
        private const val PERFORM_PICTURE_CAPTURE = 43
        private const val PERMISSION_WRITE_EXTERNAL_STORAGE = 1
        private const val PERMISSION_READ_EXTERNAL_STORAGE = 2
    }
}
