package com.vallelix.usecase

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class AllowCommentsForMessageUseCaseRx @Inject constructor(
    private val allowCommentsForMessageUseCase: AllowCommentsForMessageUseCase,
) {
    /**
     * Returns the wrapped use case's flow unchanged.
     */
    fun executeCo(networkEid: String, messageEid: String, isCommentable: Boolean): Flow<Unit> =
        allowCommentsForMessageUseCase.execute(networkEid, messageEid, isCommentable)
}
