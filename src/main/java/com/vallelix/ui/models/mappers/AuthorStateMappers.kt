/*
 * Maps each domain user state to the AuthorState of the same name. The when is exhaustive, so any
 * new UserState must be mapped here before it compiles.
 */
package com.vallelix.ui.models.mappers

import com.vallelix.module.data.model.domain.UserModel
import com.vallelix.ui.models.AuthorState

fun UserModel.UserState.toUiModel(): AuthorState = when (this) {
    UserModel.UserState.ACTIVE -> AuthorState.ACTIVE
    UserModel.UserState.PENDING -> AuthorState.PENDING
    UserModel.UserState.DELETED -> AuthorState.DELETED
    UserModel.UserState.ANONYMIZED -> AuthorState.ANONYMIZED
}
