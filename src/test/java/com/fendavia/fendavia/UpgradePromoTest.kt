/*
 * Robolectric tests for the upgrade promo, its WeChat payment sheet and the backup prompt that
 * follows for new users. A new user reaches the promo through onboarding and sign-in. The promo's
 * WeChat API field is swapped for a recording proxy. Payment answers are built as intents into
 * WXPayEntryActivity, which must forward them to the running MainActivity. Prepays are checked
 * against BackendStub's records, and backup work is found by its WorkManager tag by comparing the
 * set of IDs before and after a step.
 */
package com.fendavia.fendavia

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import androidx.work.NetworkType
import androidx.work.WorkManager
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.WorkManagerImpl
import com.fendavia.fendavia.AppTestSupport.bridge
import com.fendavia.fendavia.AppTestSupport.current
import com.fendavia.fendavia.AppTestSupport.idle
import com.fendavia.fendavia.AppTestSupport.launch
import com.fendavia.fendavia.AppTestSupport.launchSignedIn
import com.fendavia.fendavia.AppTestSupport.nav
import com.fendavia.fendavia.AppTestSupport.signIn
import com.fendavia.fendavia.AppTestSupport.waitFor
import com.fendavia.fendavia.utilities.AppPreference
import com.fendavia.fendavia.workers.BackupWorker
import com.fendavia.fendavia.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowToast
import stub.BackendStub
import java.lang.reflect.Proxy
import com.tencent.mm.opensdk.channel.a.a as WxChecksum

@RunWith(RobolectricTestRunner::class)
class UpgradePromoTest {
    /** A new user: through onboarding and sign-in to the upgrade promo. */
    private fun newUserOnPromo(): ActivityController<MainActivity> = launch().also {
        // Runs inside also, so the controller itself is returned and tests can still drive its
        // lifecycle or deliver new intents.
        val onboarding = current(it.get()) as OnboardingFragment
        onboarding.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        idle()
        onboarding.childFragmentManager.fragments.filterIsInstance<OnboardingSliderFragment>()
            .single { f -> f.requireArguments().getBoolean("isLast") }
            .requireView().findViewById<Button>(R.id.startButton).performClick()
        idle()
        signIn(it.get())
    }

    /**
     * IDs of all work tagged backup, blocking on the query. Because the result is a set,
     * subtracting an earlier snapshot leaves only newly queued work.
     */
    private fun backupWork() = WorkManager.getInstance().getWorkInfosByTag("backup").get().map { it.id }.toSet()

    /**
     * Clicks the one view whose text matches the label string. findViewsWithText matches text that
     * contains the string, ignoring case, and single() fails on zero or several matches.
     */
    private fun click(fragment: Fragment, label: Int) {
        val found = ArrayList<View>()
        fragment.requireView().findViewsWithText(found, fragment.getString(label), View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()
        idle()
    }


    /** Records what the promo hands to WeChat's SDK, and passes it on. */
    private fun sentToWeChat(promo: UpgradePromoFragment): MutableList<BaseReq> {
        // Synchronized, since waitFor reads the list from the test thread while the promo adds to
        // it through the proxy.
        val sent = java.util.Collections.synchronizedList(ArrayList<BaseReq>())
        // wxApi is a private field of the fragment; it is opened by reflection and replaced with a
        // dynamic proxy that implements IWXAPI.
        val field = UpgradePromoFragment::class.java.getDeclaredField("wxApi").apply { isAccessible = true }
        val real = field.get(promo)
        // Each sendReq argument is recorded, then every call is forwarded to the original object
        // and its result returned. args is null for methods without parameters, hence the empty
        // array.
        field.set(promo, Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, m, args ->
            if (m.name == "sendReq") sent.add(args[0] as BaseReq)
            m.invoke(real, *(args ?: emptyArray()))
        })
        return sent
    }

    /**
     * Clicks the upgrade label and returns the sheet, which is a child fragment of the promo under
     * this tag. The cast fails if it was not shown.
     */
    private fun openPaymentSheet(promo: UpgradePromoFragment): BottomSheetPaymentDialog {
        click(promo, R.string.label_upgrade_promo_upgrade)
        return promo.childFragmentManager.findFragmentByTag("bottomSheetPaymentDialog") as BottomSheetPaymentDialog
    }

    /** The intent WeChat's SDK delivers to WXPayEntryActivity with its pay response. */
    private fun payAnswer(errCode: Int): Intent {
        // The pay response with the given error code is written into the extras in the SDK's own
        // bundle form.
        val extras = Bundle().also { PayResp().apply { this.errCode = errCode }.toBundle(it) }
        // The same content, version 1 and package go into both the plain extras and the value of
        // the last extra, so they must change together.
        val content = "weixin://pay"
        return Intent(Intent.ACTION_VIEW).setClassName("com.fendavia.fendavia", WXPayEntryActivity::class.java.name)
            .putExtras(extras)
            .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
            .putExtra(ConstantsAPI.CONTENT, content)
            .putExtra(ConstantsAPI.SDK_VERSION, 1)
            .putExtra(ConstantsAPI.APP_PACKAGE, ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME)
            .putExtra("_mmessage_checksum", WxChecksum.a(content, 1, ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME))
    }

    /** WeChat answers WXPayEntryActivity, which hands the outcome on to the running MainActivity. */
    private fun answerPayment(main: ActivityController<MainActivity>, errCode: Int) {
        // WXPayEntryActivity must start MainActivity with the outcome. That intent is then
        // delivered to the existing MainActivity as a new intent.
        val wx = Robolectric.buildActivity(WXPayEntryActivity::class.java, payAnswer(errCode)).setup().get()
        val toMain = shadowOf(wx).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component?.className)
        main.newIntent(toMain)
        idle()
    }

    @Test
    fun promoHandsOnDialAndEmailAndSkipsForwardToTheBackupPrompt() {
        val activity = newUserOnPromo().get()
        val promo = current(activity) as UpgradePromoFragment
        // Drains queued started intents so that later reads see only what the clicks start.
        while (shadowOf(activity).nextStartedActivity != null) Unit // the permission request
        click(promo, R.string.phone_number)
        // With no app installed for tel: URIs, clicking the phone number starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)

        // Registers a dialer for ACTION_DIAL on tel: and a mail app for ACTION_SENDTO on mailto:,
        // so these intents now resolve.
        val pm = shadowOf(activity.packageManager)
        val dialer = ComponentName("com.example.dialer", "Dialer")
        pm.addActivityIfNotPresent(dialer)
        pm.addIntentFilterForActivity(dialer, IntentFilter(Intent.ACTION_DIAL).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel") })
        val mail = ComponentName("com.example.mail", "Mail")
        pm.addActivityIfNotPresent(mail)
        pm.addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })

        click(promo, R.string.phone_number)
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:" + activity.getString(R.string.phone_number)), dial.data)
        click(promo, R.string.contact_email_address)
        val email = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, email.action)
        // The address is not in the URI but in EXTRA_EMAIL, as a one-element array.
        assertEquals("mailto:", email.dataString)
        assertEquals(listOf(activity.getString(R.string.contact_email_address)), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        click(promo, R.string.label_upgrade_promo_skip)
        // For a new user, skipping the promo leads to the backup prompt.
        assertEquals(R.id.backupPrompt, nav(activity).currentDestination?.id)
    }

    @Test
    fun promoOpenedFromTheAppSkipsBack() {
        val activity = launchSignedIn().get()
        val files = (current(activity) as AppFragment).childFragmentManager.fragments.filterIsInstance<FilesFragment>().single()
        // A user.upgrade message from the files page's bridge opens the promo.
        bridge(files.requireView().findViewById<WebView>(R.id.webView)).postMessage("""{"type":"user.upgrade"}""")
        idle()
        assertEquals(R.id.upgradePromoFragment, nav(activity).currentDestination?.id)

        click(current(activity), R.string.label_upgrade_promo_skip)
        // When the promo was opened from the app, skip returns to the app screen instead of the
        // backup prompt.
        assertEquals(R.id.appFragment, nav(activity).currentDestination?.id)
    }

    @Test
    fun confirmHandsThePrepayFieldsToWeChatAndClosesTheSheet() {
        val activity = newUserOnPromo().get()
        val promo = current(activity) as UpgradePromoFragment
        val sent = sentToWeChat(promo)
        val sheet = openPaymentSheet(promo)

        sheet.confirmButton.performClick()
        // The confirm button stays disabled while the prepay request is under way.
        assertFalse(sheet.confirmButton.isEnabled)
        // Waits until a request has reached WeChat and the sheet has been dismissed.
        waitFor("the sheet to close") { sent.isNotEmpty() && !sheet.isAdded }

        val req = sent.single() as PayReq
        // BackendStub keeps each prepay keyed by its ID. The one sent must exist, be for product
        // 200 and still be unpaid.
        val record = BackendStub.prepays()[req.prepayId]!!
        assertEquals("200", record["productId"])
        assertEquals("UNPAID", record["status"])
        // The signed fields handed to WeChat must be the stub's record unchanged.
        assertEquals(listOf(record["appId"], record["partnerId"], record["package"], record["nonceStr"], record["timestamp"], record["sign"]),
            listOf(req.appId, req.partnerId, req.packageValue, req.nonceStr, req.timeStamp, req.sign))
        // By the time the sheet has closed, the button is enabled again.
        assertTrue(sheet.confirmButton.isEnabled)
    }

    @Test
    fun anAnswerThatComesAfterTheUserLeftStillClosesTheSheet() {
        val main = newUserOnPromo()
        val promo = current(main.get()) as UpgradePromoFragment
        val sent = sentToWeChat(promo)
        val sheet = openPaymentSheet(promo)
        // The activity is paused and stopped before confirming, so the answer arrives while the
        // user is away.
        main.pause().stop()

        sheet.confirmButton.performClick()
        waitFor("the sheet to close") { sent.isNotEmpty() && !sheet.isAdded }
    }

    @Test
    fun aGraphQlErrorIsShownAndTheSheetCloses() {
        val activity = newUserOnPromo().get()
        val promo = current(activity) as UpgradePromoFragment
        val sent = sentToWeChat(promo)
        val sheet = openPaymentSheet(promo)
        // productId is a static field of the sheet class, so it is set on a null receiver. An
        // empty value must lead to an error message that mentions productId.
        val productId = BottomSheetPaymentDialog::class.java.getDeclaredField("productId").apply { isAccessible = true }
        productId.set(null, "")
        try {
            sheet.confirmButton.performClick()
            waitFor("the error to show") { ShadowToast.getTextOfLatestToast() != null && !sheet.isAdded }
        } finally {
            // Restored in finally so later tests in the same JVM see 200 again.
            productId.set(null, "200")
        }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("productId"))
        // Nothing is sent to WeChat when the prepay fails.
        assertTrue(sent.isEmpty())
    }

    @Test
    fun aSuccessfulPaymentShowsTheDialogThenTheApp() {
        val main = newUserOnPromo()
        // Error code 0 is a successful payment.
        answerPayment(main, 0)

        assertEquals(main.get().getString(R.string.text_payment_successful), ShadowToast.getTextOfLatestToast())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(main.get().getString(R.string.text_dialog_payment_successful), dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // Accepting the success dialog opens the app screen.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(R.id.appFragment, nav(main.get()).currentDestination?.id)
    }

    @Test
    fun aCancelledPaymentIsIncomplete() {
        val main = newUserOnPromo()
        answerPayment(main, BaseResp.ErrCode.ERR_USER_CANCEL)

        assertEquals(main.get().getString(R.string.text_payment_incomplete), ShadowToast.getTextOfLatestToast())
        // A cancelled payment shows no dialog and stays on the promo.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(R.id.upgradePromoFragment, nav(main.get()).currentDestination?.id)
    }

    @Test
    fun confirmingTheBackupPromptTurnsBackupOnAndQueuesTheWork() {
        val activity = newUserOnPromo().get()
        click(current(activity), R.string.label_upgrade_promo_skip)
        val before = backupWork()
        click(current(activity), R.string.label_backup_prompt_confirm)

        assertTrue(AppPreference.isPhotosBackupEnabled(activity))
        // Exactly one new backup work item must have been queued by the confirm click.
        val id = (backupWork() - before).single()
        // WorkManager lives on across tests in this JVM; its database is read off the main thread.
        val spec = java.util.concurrent.Executors.newSingleThreadExecutor().submit<WorkSpec> {
            (WorkManager.getInstance(activity) as WorkManagerImpl).workDatabase.workSpecDao().getWorkSpec(id.toString())
        }.get()
        WorkManager.getInstance().cancelWorkById(id) // so it does not run on into later tests
        assertEquals(BackupWorker::class.java.name, spec.workerClassName)
        // The work needs a connected network and a battery that is not low, but it does not need
        // charging.
        assertTrue(spec.constraints.requiresBatteryNotLow())
        assertEquals(NetworkType.CONNECTED, spec.constraints.requiredNetworkType)
        assertFalse(spec.constraints.requiresCharging())
        assertEquals(R.id.appFragment, nav(activity).currentDestination?.id)
    }

    @Test
    fun skippingTheBackupPromptOpensTheApp() {
        val activity = newUserOnPromo().get()
        click(current(activity), R.string.label_upgrade_promo_skip)
        val before = backupWork()
        click(current(activity), R.string.label_backup_prompt_skip)

        assertFalse(AppPreference.isPhotosBackupEnabled(activity))
        // Skipping leaves backup off and queues no backup work.
        assertEquals(before, backupWork())
        assertEquals(R.id.appFragment, nav(activity).currentDestination?.id)
    }
}
