/*
 * Moves a single "activity" string argument into and out of a Bundle for navigation. toBundle
 * writes it under the key "activity", and fromBundle reads it back, using "InboxActivity" when the
 * key is missing.
 */
package com.vallelix.ui.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class ReactNativeFragmentArgs(
    val activity: String = "InboxActivity"
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("activity", this.activity)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReactNativeFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = ReactNativeFragmentArgs::class.java.classLoader
            val __activity : String?
            if (bundle.containsKey("activity")) {
                __activity = bundle.getString("activity")
                if (__activity == null) {
                    throw IllegalArgumentException("Argument \"activity\" is marked as non-null but was passed a null value.")
                }
            } else {
                __activity = "InboxActivity"
            }
            return ReactNativeFragmentArgs(__activity)
        }
    }
}
