/*
 * Turns a WeChat Pay callback into extras for MainActivity. onCreate builds the API object and
 * hands the launching intent to handleIntent, which calls back onResp with this activity as
 * handler.
 */
package com.fendavia.fendavia.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fendavia.fendavia.MainActivity
import com.fendavia.fendavia.R
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    private lateinit var wxApi: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        // Must follow createWXAPI, since wxApi is lateinit and is first read here.
        wxApi.handleIntent(intent, this)
    }

    override fun onResp(baseResp: BaseResp?) {
        // Null responses and non-pay commands return without starting anything.
        if (baseResp == null || baseResp.type != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return
        }

        val result = baseResp.errCode

        // Hand the payment outcome back to the main screen
        val intent = Intent(this.applicationContext, MainActivity::class.java)
        intent.putExtra(getString(R.string.key_is_payment_callback_intent), true)
        // errCode 0 maps to true; any other code, such as -2, maps to false.
        intent.putExtra(getString(R.string.key_is_payment_successful), result == 0)
        // Brings an existing MainActivity task entry to the front instead of stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivity(intent)
    }

    override fun onReq(baseReq: BaseReq?) {

    }
}
