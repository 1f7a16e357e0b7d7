package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.module.data.model.domain.ReactableModel

class LikeMessageUseCaseRx @Inject constructor(private val reactMessageUseCase: ReactMessageUseCase) {
    /**
     * A like is sent as a LIKE reaction through ReactMessageUseCase.
     */
    suspend fun executeCo(networkEid: String, messageEid: String, isLike: Boolean) =
        reactMessageUseCase.execute(networkEid, messageEid, isLike, ReactableModel.ReactionType.LIKE)
}
