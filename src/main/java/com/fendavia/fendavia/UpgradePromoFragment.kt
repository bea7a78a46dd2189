/*
 * Shows an upgrade promotion with skip, upgrade, phone and email actions. The skip action depends
 * on the "skipAction" argument. Upgrade registers the app with the payment API and opens a
 * BottomSheetPaymentDialog as a child fragment. onAttachFragment gives that dialog a listener that
 * copies the confirmed order fields into a PayReq and sends it through wxApi, so wxApi must
 * already exist, which it does once onCreateView has run.
 */
package com.fendavia.fendavia

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.fendavia.fendavia.databinding.UpgradePromoFragmentBinding
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class UpgradePromoFragment : Fragment() {

    private lateinit var binding: UpgradePromoFragmentBinding
    private lateinit var wxApi: IWXAPI

    companion object {
        private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

        fun newInstance() = UpgradePromoFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = UpgradePromoFragmentBinding.inflate(inflater, container, false)

        wxApi = WXAPIFactory.createWXAPI(this.context, WX_APP_ID)

        // Arguments are required and the !! throws when there are none. A skipAction of "back"
        // pops this fragment, and any other value, including a missing one, follows the action to
        // the backup prompt.
        val args = arguments!!
        val skipAction = args.getString("skipAction")

        val listener =
            if (skipAction == "back")
                View.OnClickListener { this.findNavController().popBackStack() }
            else Navigation.createNavigateOnClickListener(R.id.action_upgradePromoFragment_to_backupPrompt)
        binding.skipListener = listener

        binding.upgradeListener = View.OnClickListener {
            // Registration runs on every upgrade tap, before the dialog opens, so the API is
            // registered by the time onConfirm sends a request.
            wxApi.registerApp(WX_APP_ID)

            val bottomSheetPaymentDialog = BottomSheetPaymentDialog.newInstance()
            bottomSheetPaymentDialog.show(childFragmentManager, "bottomSheetPaymentDialog")
        }

        binding.phoneCallListener = View.OnClickListener {
            dialPhoneNumber()
        }

        binding.emailListener = View.OnClickListener {
            sendEmail()
        }

        return binding.root
    }

    /**
     * Runs for each child that attaches, so a payment dialog restored by childFragmentManager gets
     * the listener as well.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        if (childFragment is BottomSheetPaymentDialog) {
            childFragment.listener = object :
                BottomSheetPaymentDialog.BottomSheetDialogListener {
                override fun onConfirm(
                    appId: String,
                    nonceStr: String,
                    pkg: String,
                    partnerId: String,
                    prepayId: String,
                    timestamp: String,
                    sign: String
                ) {
                    // Fields are copied one to one, except that pkg goes to packageValue and
                    // timestamp goes to timeStamp.
                    val req = PayReq()

                    req.apply {
                        this.appId = appId
                        this.partnerId = partnerId
                        this.prepayId = prepayId
                        this.packageValue = pkg
                        this.nonceStr = nonceStr
                        this.timeStamp = timestamp
                        this.sign = sign
                    }

                    wxApi.sendReq(req)
                }
            }
        }
    }

    private fun dialPhoneNumber() {
        val phoneNumber = getString(R.string.phone_number)

        // ACTION_DIAL only opens the dialer with the number filled in; nothing happens if no app
        // can handle it.
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$phoneNumber")
        }

        if (intent.resolveActivity(this.context!!.packageManager) != null) {
            startActivity(intent)
        }
    }

    private fun sendEmail() {
        val emailAddress = getString(R.string.contact_email_address)

        // The mailto: scheme with ACTION_SENDTO narrows the handlers to email apps; the address
        // goes in as a one-element EXTRA_EMAIL array.
        Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
        }.also { intent ->
            if (intent.resolveActivity(this.context!!.packageManager) != null) {
                startActivity(intent)
            }
        }
    }

}
