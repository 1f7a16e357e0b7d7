/*
 * Forwards view click callbacks as HtmlBodyAction values to a callback that setPostAction must
 * provide first; a click before that throws because postAction is lateinit.
 */
package com.vallelix.viewmodel.delegates.htmlbody

import javax.inject.Inject

interface HtmlBodyViewModelDelegate {
    fun onLinkClicked(networkEid: String, url: String)

    fun onImageClicked(networkEid: String, messageEid: String, imageUrl: String)

    class Impl @Inject constructor() : HtmlBodyViewModelDelegate {
        lateinit var postAction: (HtmlBodyAction) -> Unit

        // The JVM name avoids a signature clash with the setter generated for the public
        // postAction property.
        @JvmName("assignPostAction")
        fun setPostAction(action: (HtmlBodyAction) -> Unit) {
            postAction = action
        }
        override fun onLinkClicked(networkEid: String, url: String) =
            postAction(HtmlBodyAction.LinkClicked(networkEid, url))

        override fun onImageClicked(networkEid: String, messageEid: String, imageUrl: String) =
            postAction(HtmlBodyAction.ImageClicked(networkEid, messageEid, imageUrl))
    }
}
