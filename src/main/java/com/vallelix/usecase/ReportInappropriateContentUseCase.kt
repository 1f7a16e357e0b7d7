/*
 * Reports a message as inappropriate; a non-successful response is thrown as HttpException, and
 * executeCo only forwards to execute.
 */
package com.vallelix.usecase

import javax.inject.Inject

import com.vallelix.api.webservice.MessageService
import retrofit2.HttpException

class ReportInappropriateContentUseCase @Inject constructor(private val messageService: MessageService) {
    suspend fun execute(networkEid: String, messageEid: String) {
        val response = messageService.reportMessageCo(networkEid, messageEid)
        if (!response.isSuccessful) throw HttpException(response)
    }

    suspend fun executeCo(networkEid: String, messageEid: String) = execute(networkEid, messageEid)
}
