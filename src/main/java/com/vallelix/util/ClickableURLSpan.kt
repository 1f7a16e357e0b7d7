/*
 * URL span whose click passes the span's URL to the supplied listener.
 */
package com.vallelix.util

import android.text.style.URLSpan
import android.view.View

class ClickableURLSpan(url: String, private val clickListener: (String) -> Unit) : URLSpan(url) {
    override fun onClick(widget: View) {
        clickListener(url)
    }
}
