/*
 * Holds the custom page's navigation arguments and converts them to and from a Bundle under the
 * keys "pageEid" and "journeyEid". pageEid is required, while journeyEid may be absent or null.
 */
package com.vallelix.ui.activities.custompage

import android.os.Bundle

import androidx.navigation.NavArgs

data class CustomPageFragmentArgs(
  val pageEid: String,
  val journeyEid: String? = null,
) : NavArgs {
  @Suppress("CyclomaticComplexMethod")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("pageEid", this.pageEid)
    // A null journeyEid is still stored under its key, and fromBundle reads it back as null.
    result.putString("journeyEid", this.journeyEid)
    return result
  }

  companion object {
    @Suppress("LocalVariableName")
    @JvmStatic
    fun fromBundle(bundle: Bundle): CustomPageFragmentArgs {
      // Sets the class loader before any value is read.
      bundle.setClassLoader(CustomPageFragmentArgs::class.java.classLoader)
      val __pageEid: String
      if (bundle.containsKey("pageEid")) {
        // A present but null pageEid is rejected, just like a missing one.
        __pageEid = bundle.getString("pageEid") ?: throw IllegalArgumentException(
          "Argument \"pageEid\" is marked as non-null but was passed a null value.",
        )
      } else {
        throw IllegalArgumentException("Required argument \"pageEid\" is missing and does not have an android:defaultValue")
      }
      val __journeyEid: String?
      if (bundle.containsKey("journeyEid")) {
        // An absent key and a stored null both give a null journeyEid.
        __journeyEid = bundle.getString("journeyEid")
      } else {
        __journeyEid = null
      }
      return CustomPageFragmentArgs(__pageEid, __journeyEid)
    }
  }
}
