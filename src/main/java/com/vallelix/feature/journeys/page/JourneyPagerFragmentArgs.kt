/*
 * Holds this screen's navigation arguments: a start page that defaults to 0 and a required journey
 * id, written to and read from a Bundle under the keys "position" and "journeyEid".
 */
package com.vallelix.feature.journeys.page

import android.os.Bundle
import androidx.navigation.NavArgs

data class JourneyPagerFragmentArgs(
    val position: Int = 0,
    val journeyEid: String,
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("position", this.position)
        result.putString("journeyEid", this.journeyEid)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): JourneyPagerFragmentArgs {
            // The class loader is set before any values are read from the bundle.
            bundle.classLoader = JourneyPagerFragmentArgs::class.java.classLoader
            val __position : Int
            // A missing position falls back to 0, the same default as the constructor.
            if (bundle.containsKey("position")) {
                __position = bundle.getInt("position")
            } else {
                __position = 0
            }
            val __journeyEid : String?
            if (bundle.containsKey("journeyEid")) {
                __journeyEid = bundle.getString("journeyEid")
                if (__journeyEid == null) {
                    throw IllegalArgumentException("Argument \"journeyEid\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"journeyEid\" is missing and does not have an android:defaultValue")
            }
            return JourneyPagerFragmentArgs(__position, __journeyEid)
        }
    }
}
