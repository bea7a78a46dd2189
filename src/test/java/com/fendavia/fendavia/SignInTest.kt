package com.fendavia.fendavia

import androidx.preference.PreferenceManager
import com.fendavia.fendavia.AppTestSupport.current
import com.fendavia.fendavia.AppTestSupport.launch
import com.fendavia.fendavia.AppTestSupport.markReturningUser
import com.fendavia.fendavia.AppTestSupport.nav
import com.fendavia.fendavia.AppTestSupport.signIn
import com.fendavia.fendavia.utilities.AppCookieStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @Test
    fun returningUserSignsInToTheApp() {
        markReturningUser()
        val activity = launch().get()
        assertTrue(current(activity) is LoginFragment)

        signIn(activity)

        val cookie = PreferenceManager.getDefaultSharedPreferences(activity).getString(activity.getString(R.string.pref_cookie), null)
        assertTrue(cookie!!.startsWith("stub_session="))
        assertEquals(cookie, AppCookieStore.getInstance(activity).cookie)
        assertEquals(R.id.appFragment, nav(activity).currentDestination?.id)
    }
}
