/*
 * Typed holder for the single required journeyEid argument. toBundle writes it under the key
 * "journeyEid", and fromBundle reads it back, rejecting a missing or null value.
 */
package com.vallelix.feature.journeys.detail

import android.os.Bundle
import androidx.navigation.NavArgs

data class JourneyDetailActivityArgs(
    val journeyEid: String,
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("journeyEid", this.journeyEid)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): JourneyDetailActivityArgs {
            // The class loader is set before any read so that unparcelling the bundle resolves
            // classes through the app's loader.
            bundle.classLoader = JourneyDetailActivityArgs::class.java.classLoader
            val __journeyEid: String?
            if (bundle.containsKey("journeyEid")) {
                __journeyEid = bundle.getString("journeyEid")
                if (__journeyEid == null) {
                    throw IllegalArgumentException("Argument \"journeyEid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"journeyEid\" is missing and does not have an android:defaultValue")
            }
            return JourneyDetailActivityArgs(__journeyEid)
        }
    }
}
