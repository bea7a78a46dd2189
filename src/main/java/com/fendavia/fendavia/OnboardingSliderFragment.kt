package com.fendavia.fendavia

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * A simple [Fragment] subclass.
 * Use the [OnboardingSliderFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class OnboardingSliderFragment : Fragment() {

    private var parentCallback: OnboardingSliderListener? = null

    /**
     * Parent fragment must implement this interface
     */
    interface OnboardingSliderListener {
        fun onButtonClick()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This makes sure that the parent fragment has implemented
        // the callback interface. If not, it throws an exception.
        try {
            parentCallback = parentFragment as OnboardingSliderListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                context.toString()
                        + " must implement OnboardingSliderListener"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.onboarding_slider_fragment, container, false)

        val imageView = view.findViewById<ImageView>(R.id.imageView)
        val title = view.findViewById<TextView>(R.id.title)
        val desc = view.findViewById<TextView>(R.id.desc)
        val startButton = view.findViewById<Button>(R.id.startButton)

        // All four keys are read without defaults. newInstance always sets them, so a fragment
        // created any other way has null arguments and this line throws.
        imageView.setImageResource(arguments!!.getInt("image"))
        title.text = resources.getString(arguments!!.getInt("title"))
        desc.text = resources.getString(arguments!!.getInt("desc"))

        // Only the slide created with isLast = true gets a click handler. On every other slide the
        // button keeps whatever visibility the layout gives it.
        val isLast = arguments!!.getBoolean("isLast")
        if (isLast) {
            startButton.visibility = View.VISIBLE
            startButton.setOnClickListener { buttonClicked() }
        }

        return view
    }

    private fun buttonClicked() {
        // This does nothing while parentCallback is null, since onAttach has not assigned it
        // yet.
        parentCallback?.onButtonClick()
    }

    companion object {

        fun newInstance(
            @DrawableRes image: Int,
            @StringRes title: Int,
            @StringRes desc: Int,
            isLast: Boolean = false
        ): OnboardingSliderFragment {
            // The values go into arguments rather than fields so they survive when the system
            // recreates the fragment.
            return OnboardingSliderFragment().apply {
                arguments = bundleOf(
                    "image" to image,
                    "title" to title,
                    "desc" to desc,
                    "isLast" to isLast
                )
            }
        }
    }
}
