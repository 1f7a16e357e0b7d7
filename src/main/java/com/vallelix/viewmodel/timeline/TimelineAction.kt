/*
 * Defines the actions a timeline view model can receive: load a timeline or an older page of it,
 * toggle a subscription to a message, open the compose screen, and load compose options. Each
 * action except Subscribe resolves one container id from its network, group and user ids.
 */
package com.vallelix.viewmodel.timeline

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.viewmodel.rx.Action
import java.util.Date

sealed class TimelineAction : Action {
    data class LoadData(val networkEid: String, val groupEid: String?, val userEid: String?) : TimelineAction() {
        /**
         * The most specific id wins: user, then group, then network. For example, groupEid "g"
         * with a null userEid gives "g".
         */
        val containerEid: String = userEid ?: groupEid ?: networkEid
    }

    /**
     * LoadMore is not a data class, so two LoadMore instances with equal fields still compare
     * unequal.
     */
    class LoadMore(val networkEid: String, val groupEid: String?, val userEid: String?, val loadBeforeDate: Date?) : TimelineAction() {
        val containerEid: String = userEid ?: groupEid ?: networkEid
    }

    class Subscribe(val networkEid: String, val messageEid: String, val subscribe: Boolean) : TimelineAction()
    class OpenComposeScreen(val messageType: MessageModel.Type, val networkEid: String, val groupEid: String?, val userEid: String?) : TimelineAction() {
        val containerEid: String = userEid ?: groupEid ?: networkEid
    }

    data class LoadComposeOptions(val networkEid: String, val groupEid: String?, val userEid: String?) : TimelineAction() {
        val containerEid: String = userEid ?: groupEid ?: networkEid
    }
}
