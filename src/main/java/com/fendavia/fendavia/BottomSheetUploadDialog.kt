/*
 * Shows a modal bottom sheet of action buttons whose clicks are forwarded to an externally
 * assigned listener, after which the sheet dismisses itself. newInstance stores a flag value and
 * an optional bundle in the fragment arguments, and onCreateView reads them back when building the
 * rows. The three upload rows are always added, and the note and folder rows only when the flag
 * equals FEATURE_FLAG_ALL. The listener must be assigned before any row is tapped.
 */
package com.fendavia.fendavia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.annotation.StringRes
import androidx.core.os.bundleOf

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A fragment that shows a list of items as a modal bottom sheet.
 *
 * You can show this modal bottom sheet from your activity like this:
 * <pre>
 *    BottomSheetUploadDialog.newInstance(<featureFlag>).show(supportFragmentManager, "dialog")
 * </pre>
 */
class BottomSheetUploadDialog : BottomSheetDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_upload_dialog, container, false)
        val containerView = view.findViewById<LinearLayout>(R.id.container)

        // When arguments is null, this is null and the check below fails, so only the upload rows
        // appear. The check is equality and not a bit test, so a value of 3 (both bits) also hides
        // the note and folder rows.
        val featureFlags = arguments?.getInt(ARG_FEATURE_FLAG)
        // This bundle is handed unchanged to the three upload callbacks only.
        val extraData = arguments?.getBundle(ARG_EXTRA_DATA)

        containerView.addView(
            createButton(containerView, R.string.title_bottom_sheet_upload_from_camera) {
                // Here, it is the clicked Button inside the row, not the row root.
                listener.onUploadFromCamera(it, extraData)
                dismiss()
            }
        )
        containerView.addView(
            createButton(containerView, R.string.title_bottom_sheet_upload_photos) {
                listener.onUploadPhotos(it, extraData)
                dismiss()
            }
        )
        containerView.addView(
            createButton(containerView, R.string.title_bottom_sheet_upload_files) {
                listener.onUploadFiles(it, extraData)
                dismiss()
            }
        )
        if (featureFlags == FEATURE_FLAG_ALL) {
            containerView.addView(
                createButton(containerView, R.string.title_bottom_sheet_new_note) {
                    listener.onNewNote(it)
                    dismiss()
                }
            )
            containerView.addView(
                createButton(containerView, R.string.title_bottom_sheet_new_folder) {
                    listener.onNewFolder(it)
                    dismiss()
                }
            )
        }

        return view
    }

    /**
     * Inflates one row with the parent so its layout params are resolved, but does not attach it.
     * The caller adds the returned root, while the text and click handler go on the inner button.
     */
    private fun createButton(
        parent: ViewGroup,
        @StringRes textResourceId: Int,
        onClickListener: View.OnClickListener
    ): View {
        val view = layoutInflater.inflate(R.layout.bottom_sheet_item, parent, false)
        view.findViewById<Button>(R.id.button).apply {
            text = getString(textResourceId)
            setOnClickListener(onClickListener)
        }
        return view
    }

    interface BottomSheetDialogListener {
        fun onUploadFromCamera(v: View, extraData: Bundle?)
        fun onUploadPhotos(v: View, extraData: Bundle?)
        fun onUploadFiles(v: View, extraData: Bundle?)
        fun onNewNote(v: View)
        fun onNewFolder(v: View)
    }

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException, so a tap on a
     * row with no listener set crashes.
     */
    lateinit var listener: BottomSheetDialogListener

    companion object {
        private const val ARG_FEATURE_FLAG = "featureFlag"
        private const val ARG_EXTRA_DATA = "extraData"

        /**
         * The flags are single bits, 1 and 2. Only FEATURE_FLAG_ALL is compared in this class.
         */
        const val FEATURE_FLAG_ALL = 1 shl 0
        const val FEATURE_FLAG_ONLY_UPLOAD = 1 shl 1

        /**
         * Both values go into arguments rather than fields, so they are available again when the
         * fragment is re-created from saved state.
         */
        fun newInstance(featureFlag: Int, extraData: Bundle? = null) =
            BottomSheetUploadDialog().apply {
                arguments = bundleOf(
                    ARG_FEATURE_FLAG to featureFlag,
                    ARG_EXTRA_DATA to extraData
                )
            }
    }
}
