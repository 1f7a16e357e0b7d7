/*
 * Moves a single string argument into and out of a Bundle for navigation. The key is the literal
 * text "@string/NAV_ARG_GROUP_LIST_TYPE" and the default is "basic".
 */
package com.vallelix.ui.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class TabbedGroupListFragmentArgs(
    val StringNAVARGGROUPLISTTYPE: String = "basic"
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // toBundle and fromBundle must use the identical literal key, or a value written here
        // would not read back.
        result.putString("@string/NAV_ARG_GROUP_LIST_TYPE", this.StringNAVARGGROUPLISTTYPE)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TabbedGroupListFragmentArgs {
            bundle.classLoader = TabbedGroupListFragmentArgs::class.java.classLoader
            val __StringNAVARGGROUPLISTTYPE : String?
            if (bundle.containsKey("@string/NAV_ARG_GROUP_LIST_TYPE")) {
                __StringNAVARGGROUPLISTTYPE = bundle.getString("@string/NAV_ARG_GROUP_LIST_TYPE")
                if (__StringNAVARGGROUPLISTTYPE == null) {
                    throw IllegalArgumentException("Argument \"@string/NAV_ARG_GROUP_LIST_TYPE\" is marked as non-null but was passed a null value.")
                }
            } else {
                __StringNAVARGGROUPLISTTYPE = "basic"
            }
            return TabbedGroupListFragmentArgs(__StringNAVARGGROUPLISTTYPE)
        }
    }
}
