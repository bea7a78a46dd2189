/*
 * Shows a bottom sheet with a price and a confirm button that starts a payment. Pressing confirm
 * disables the button and sends an Apollo GraphQL prepay query for a fixed product id. The
 * callback re-enables the button, then either shows the first server error as a toast or passes
 * the seven prepay fields to the listener, and after that dismisses the sheet. All UI work from
 * callbacks is posted to the view and is skipped when the view is gone.
 */
package com.fendavia.fendavia

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.app.AppPrepayRequestQuery
import com.apollographql.apollo.exception.ApolloException
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fendavia.fendavia.utilities.AppApolloClient

class BottomSheetPaymentDialog : BottomSheetDialogFragment() {

    /**
     * The client is created on first use, so context is only read when the first query is sent.
     */
    val apolloClient: ApolloClient by lazy { AppApolloClient.getInstance(context!!)}

    /**
     * The listener must be assigned before a successful prepay response arrives, because reading
     * it unset throws UninitializedPropertyAccessException.
     */
    lateinit var listener: BottomSheetDialogListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.bottom_sheet_payment_dialog, container, false)

        val priceText = v.findViewById<TextView>(R.id.priceText)
        val ssb = SpannableString(getString(R.string.text_price_with_currency))
        // Shrink the leading currency symbol
        ssb.setSpan(RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        priceText.text = ssb

        confirmButton = v.findViewById(R.id.confirmButton)
        confirmButton.setOnClickListener {
            // Disabling the button first keeps a second tap from sending a duplicate prepay query
            // while one is in flight.
            disableConfirmButton()
            launchAppPayment()
        }
        return v
    }

    /**
     * This is declared after onCreateView but assigned inside it, so enabling or disabling the
     * button before the view exists would throw.
     */
    lateinit var confirmButton: Button

    private fun disableConfirmButton() {
        confirmButton.isEnabled = false
    }

    internal fun enableConfirmButton() {
        confirmButton.isEnabled = true
    }

    companion object {
        fun newInstance(): BottomSheetPaymentDialog = BottomSheetPaymentDialog()

        /**
         * The value is shared by all instances and is never changed here, so every query asks for
         * the same product.
         */
        private var productId = "200"
    }

    interface BottomSheetDialogListener {
        fun onConfirm(
            appId: String,
            nonceStr: String,
            pkg: String,
            partnerId: String,
            prepayId: String,
            timestamp: String,
            sign: String
        )
    }

    private fun launchAppPayment(){
        apolloClient.query(
            AppPrepayRequestQuery.builder().productId(productId).build()
        ).enqueue(object : ApolloCall.Callback<AppPrepayRequestQuery.Data>(){
            override fun onFailure(e: ApolloException) {
                // On a network or parse failure the button is re-enabled for a retry, and the
                // sheet stays open because only onResponse dismisses it.
                view?.post { enableConfirmButton() }
            }

            override fun onResponse(response: Response<AppPrepayRequestQuery.Data>) {
                view?.post { enableConfirmButton() }
                if (response.hasErrors()) {
                    // Only the first error's message is shown, and an error without a message
                    // shows nothing.
                    response.errors().firstOrNull()?.message()?.let { errorMsg ->
                        view?.post {
                            Toast.makeText(context!!, errorMsg, Toast.LENGTH_LONG).show()
                        }
                    }
                }
                else {
                    // Missing data, or a null appPrepayRequest, passes silently without calling
                    // the listener.
                    response.data()?.appPrepayRequest()?.let{ result ->
                        val appId = result.appId()
                        val nonceStr = result.nonceStr()
                        val pkg = result.package_()
                        val partnerId = result.partnerId()
                        val prepayId = result.prepayId()
                        val timestamp = result.timestamp()
                        val sign = result.sign()

                        // The arguments follow the interface's declared order, and swapping two of
                        // these String values would still compile.
                        listener.onConfirm(appId, nonceStr, pkg, partnerId, prepayId, timestamp, sign)
                    }
                }
                // Any response, error or success, closes the dialog, on the main thread and only while
                // its view is there (the sheet may be closed or its screen left by now).
                view?.post { dismissAllowingStateLoss() }
            }

        })
    }
}
