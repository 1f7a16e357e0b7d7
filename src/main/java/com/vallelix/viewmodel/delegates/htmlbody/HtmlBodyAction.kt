package com.vallelix.viewmodel.delegates.htmlbody

import com.vallelix.viewmodel.rx.Action

/**
 * Sealed so every click inside an HTML body is one of these two cases, letting a `when` over
 * HtmlBodyAction be exhaustive. Only image clicks carry the message eid; link clicks need just
 * network and url.
 */
sealed class HtmlBodyAction : Action {

    /**
     * Action that gets executed when user clicks on an image within html body.
     *
     * @param networkEid eid of the network that message belongs to
     * @param messageEid eid of the message that contains given HTML body
     * @param url        url of the image that is tapped by the user
     */
    data class ImageClicked(val networkEid: String, val messageEid: String, val url: String) : HtmlBodyAction()

    /**
     * Action that gets executed when user clicks on a link within html body.
     *
     * @param networkEid eid of the network that message belongs to
     * @param url        url that is tapped by the user
     */
    data class LinkClicked(val networkEid: String, val url: String) : HtmlBodyAction()

}
