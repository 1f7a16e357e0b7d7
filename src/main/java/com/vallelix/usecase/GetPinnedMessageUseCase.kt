/*
 * Reads the pinned message from the local database when subscribed and converts it from its legacy
 * response form into a domain model, choosing the model from the message type, then emits it
 * wrapped in an Optional.
 */
package com.vallelix.usecase

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.domain.AppUpdateModel
import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.module.data.model.domain.EventModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.module.data.model.domain.PollModel
import com.vallelix.module.data.model.domain.UpdateModel
import com.vallelix.storage.IDBHandler
import io.reactivex.rxjava3.core.Observable

class GetPinnedMessageUseCase(private val dbHandler: IDBHandler) {

  fun execute(): Observable<Optional<MessageModel>> {
    // fromCallable puts off the database read until subscription. A missing pinned message and an
    // unrecognised type both become an empty Optional, so the stream still emits exactly one
    // value.
    return Observable.fromCallable { dbHandler.pinnedMessage?.fromLegacy().toOptional() }
  }

  private fun MessageResponse.fromLegacy(): MessageModel? =
    when (messageType) {
      "update" -> UpdateModel.fromLegacyMessage(this)
      "news" -> NewsModel.fromLegacyMessage(this)
      "poll" -> PollModel.fromLegacyMessage(this)
      "event" -> EventModel.fromLegacyMessage(this)
      "comment" -> CommentModel.fromLegacyMessage(this)
      "app_update" -> AppUpdateModel
        .fromLegacyMessage(this)
      else -> null
    }

}
