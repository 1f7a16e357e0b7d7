/*
 * Wraps a downstream collector and turns each user it receives into an optional private-message
 * compose option, using the owning use case to look up the network.
 */
package com.vallelix.usecase

import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some
import com.vallelix.module.data.model.domain.UserModel
import kotlinx.coroutines.flow.FlowCollector

internal class PrivateMessageOptionCollector(
    private val collector: FlowCollector<Optional<ComposeOption>>,
    private val containerEid: String,
    private val useCase: ToggledGetComposeOptionsUseCase,
    private val networkEid: String
) : FlowCollector<UserModel> {
    override suspend fun emit(value: UserModel) {
        val isOwnTimeline = value.eid == containerEid
        val network = useCase.getNetworkUseCase.getNetwork(networkEid)!!
        // The option is offered only when the user is not the container owner and the network
        // enables private messages. A null features block counts as disabled.
        val privateMessageOption =
            if (!isOwnTimeline && network.features?.privateMessagesEnabled == true) Some(
                ComposeOption.ComposePrivateMessage
            ) else None
        collector.emit(privateMessageOption)
    }
}
