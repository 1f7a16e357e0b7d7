/*
 * Holds the optional group id for the group selection screen and moves it to and from a Bundle
 * under the key groupEid, so toBundle and fromBundle must keep the same key.
 */
package com.vallelix.feature.groupselection

import android.os.Bundle
import androidx.navigation.NavArgs

data class GroupSelectionFragmentArgs(
    val groupEid: String? = null,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("groupEid", this.groupEid)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GroupSelectionFragmentArgs {
            bundle.classLoader = GroupSelectionFragmentArgs::class.java.classLoader
            val __groupEid : String?
            if (bundle.containsKey("groupEid")) {
                __groupEid = bundle.getString("groupEid")
            } else {
                __groupEid = null
            }
            return GroupSelectionFragmentArgs(groupEid = __groupEid)
        }
    }
}
