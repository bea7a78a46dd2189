/*
 * Carries the one skipAction navigation argument for the upgrade promo screen and moves it to and
 * from a Bundle under the key "skipAction". A missing key falls back to "forward", but a key that
 * holds null is rejected.
 */
package com.fendavia.fendavia

import android.os.Bundle
import androidx.navigation.NavArgs

data class UpgradePromoFragmentArgs(val skipAction: String = "forward") : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("skipAction", this.skipAction)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UpgradePromoFragmentArgs {
            bundle.classLoader = UpgradePromoFragmentArgs::class.java.classLoader
            val __skipAction : String?
            if (bundle.containsKey("skipAction")) {
                __skipAction = bundle.getString("skipAction")
                // containsKey is true even when the stored value is null, so only this check
                // rejects that case.
                if (__skipAction == null) {
                    throw IllegalArgumentException("Argument \"skipAction\" is marked as non-null but was passed a null value.")
                }
            } else {
                __skipAction = "forward"
            }
            return UpgradePromoFragmentArgs(__skipAction)
        }
    }
}
