/*
 * Converts the fragment's one required argument, appEid, to and from a Bundle under the key
 * appEid. fromBundle sets the bundle's class loader before reading. It throws
 * IllegalArgumentException when the key is absent or holds null, so every returned instance has a
 * non-null eid.
 */
package com.vallelix.feature.moremenu.navigation.apps

import android.os.Bundle
import androidx.navigation.NavArgs

data class ExternalAppRouterFragmentArgs(
    val appEid: String,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("appEid", appEid)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExternalAppRouterFragmentArgs {
            bundle.classLoader = ExternalAppRouterFragmentArgs::class.java.classLoader
            val __appEid : String?
            if (bundle.containsKey("appEid")) {
                __appEid = bundle.getString("appEid")
                // A key that is present but holds null is rejected with its own message, separate
                // from a missing key.
                if (__appEid == null) {
                    throw IllegalArgumentException("Argument \"appEid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"appEid\" is missing and does not have an android:defaultValue")
            }
            return ExternalAppRouterFragmentArgs(__appEid)
        }
    }
}
