package com.vallelix.storage.repository.message

import javax.inject.Inject
import javax.inject.Singleton

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.module.data.model.domain.TranslationModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

@Singleton
class MessageTranslationRepository @Inject constructor() {

    private val _storageFlow = MutableStateFlow<ConcurrentHashMap<String, TranslationModel>>(ConcurrentHashMap())

    private val storageFlow = _storageFlow.asStateFlow()

    val allTranslationsFlow: Flow<Map<String, TranslationModel>>
        get() = storageFlow

    fun getTranslationsByParentEidFlow(parentEid: String): Flow<Map<String, TranslationModel>> =
        storageFlow.map { translations ->
            translations
                .filterValues {
                    // A translation matches if either its parent or its parent comment has this
                    // eid.
                    it.parentEid == parentEid || it.parentCommentEid == parentEid
                }
        }.distinctUntilChanged()

    /**
     * Searches by the model's messageEid field, not the map key given to save.
     */
    fun getTranslationsByEidFlow(messageEid: String): Flow<Optional<TranslationModel>> =
        storageFlow.map { translations ->
            translations.values.find { it.messageEid == messageEid }.toOptional()
        }.distinctUntilChanged()

    fun save(messageEid: String, translationModel: TranslationModel) {
        // Copy instead of mutating so a map already handed to collectors never changes. StateFlow
        // drops values equal to the current one, so saving an identical model emits nothing.
        // update retries against the latest value until it is applied, so this never drops the update.
        _storageFlow.update { current ->
            val translations = ConcurrentHashMap(current)
            translations[messageEid] = translationModel
            translations
        }
    }

    fun remove(messageEid: String) {
        _storageFlow.update { current ->
            val translations = ConcurrentHashMap(current)
            translations.remove(messageEid)
            translations
        }
    }
}
