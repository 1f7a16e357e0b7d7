/*
 * Maps each upstream user to a RecipientUser result whose list holds just that user.
 */
package com.vallelix.feature.compose.event

import com.vallelix.module.data.model.domain.UserModel

import kotlinx.coroutines.flow.FlowCollector

class FetchCurrentUserCollector(private val collector: FlowCollector<ComposeEventResult.RecipientUser>) :
    FlowCollector<UserModel> {
    override suspend fun emit(value: UserModel) {
        // Each emission builds a new list.
        collector.emit(ComposeEventResult.RecipientUser(mutableListOf<UserModel>().apply { add(value) }))
    }
}
