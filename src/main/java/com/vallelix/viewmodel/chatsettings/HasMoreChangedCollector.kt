/*
 * Forwards each Boolean it receives to the result collector as HasMoreChanged, as loadParticipants
 * does with map.
 */
package com.vallelix.viewmodel.chatsettings

import kotlinx.coroutines.flow.FlowCollector

class HasMoreChangedCollector(private val collector: FlowCollector<ChatSettingsResult>) : FlowCollector<Boolean> {
            override suspend fun emit(hasMore: Boolean) {
                collector.emit(ChatSettingsResult.HasMoreChanged(hasMore))
            }
        }
