/*
 * Turns each received list of pronoun options into one stream that joins the latest timeline,
 * pinned messages, active user, group permissions and active network values, and forwards all of
 * its output to the collector. The list and the feature toggle go to the combining transform,
 * which builds each emitted value.
 */
package com.vallelix.viewmodel.timeline

import com.gojuno.koptional.Optional
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

/** Combines the timeline sources for every new list received. */
class TimelineInteractorDataWithPermissionInlinedFlatMapLatestClosure2(
    private val timelineFlow: Flow<List<MessageModel>>,
    private val pinnedMessagesFlow: Flow<List<MessageModel>>,
    private val activeUserFlow: Flow<Optional<UserModel>>,
    private val permissionsFlow: SharedFlow<Optional<GroupModel>>,
    private val activeNetworkFlow: Flow<NetworkResponse>,
    private val featureToggle: FeatureToggleModel
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // Only the outer List type is checked at run time, so a list holding other element types
        // passes this cast.
        @Suppress("UNCHECKED_CAST")
        val list = value as List<PronounsResponse.Options>
        // combine waits until each of the five sources has emitted once, then reruns the transform
        // whenever any source emits.
        val flow = combine(
            timelineFlow,
            pinnedMessagesFlow,
            activeUserFlow,
            permissionsFlow,
            activeNetworkFlow,
            TimelineInteractorDataWithPermissionClosure1x1(featureToggle, list)
        )
        collector.emitAll(flow)
    }
}
