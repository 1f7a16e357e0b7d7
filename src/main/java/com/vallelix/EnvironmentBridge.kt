/*
 * Static environment-switching entry points that do nothing here.
 */
package com.vallelix

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.vallelix.ui.activities.LauncherActivity

object EnvironmentBridge {
    /**
     * JvmStatic lets Java callers invoke these methods statically, without going through INSTANCE.
     */
    @JvmStatic
    fun launch(fragmentManager: FragmentManager) {
        // No-op
    }

    @JvmStatic
    fun setEnvironmentInfo(activity: LauncherActivity, environment: Environment) {
        // No-op
    }

    @JvmStatic
    fun isPhoenixProcess(context: Context): Boolean {
        // Always false, so callers never treat the current process as the Phoenix process.
        return false
    }
}
