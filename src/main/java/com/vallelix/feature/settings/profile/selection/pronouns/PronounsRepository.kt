/*
 * Supplies pronoun options and display text from the local database, with every query keyed by the
 * network id read from shared storage. The option list is a flow that queries again each time the
 * Pronouns update trigger emits, running upstream on the IO dispatcher. The text lookups are plain
 * synchronous calls on the caller's thread.
 */
package com.vallelix.feature.settings.profile.selection.pronouns

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.PronounsResponse
import com.vallelix.module.data.model.domain.PronounsModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import com.vallelix.usecase.StringProvider
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import nl.vallelix.ritualsconnect.R

class PronounsRepository @Inject constructor(
    private val sharedStorageUtils: SharedStorageUtils,
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    private val stringProvider: StringProvider,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Read once, on first use, so later changes in storage are not seen by this instance. While it
     * is null, the flow emits nothing and the lookups give null or an empty string.
     */
    private val networkEid: String? by lazy { sharedStorageUtils.networkEid }

    /**
     * mapNotNull skips emissions when the id or the query result is null. distinctUntilChanged
     * drops a list equal to the previous one, and flowOn moves the trigger and the queries onto
     * ioDispatcher.
     */
    fun getPronounsListFlow(locale: String?): Flow<List<PronounsResponse.Options>> =
        dbUpdateTrigger.getUpdateTriggerFlow(DBUpdateTriggerIndex.Pronouns)
            .mapNotNull { networkEid?.let { dbHandler.getPronounsList(it, locale) } }
            .distinctUntilChanged()
            .flowOn(ioDispatcher)

    /**
     * The inferred type is nullable String; Predefined gives null when there is no network id or
     * no text is stored for the code.
     */
    fun getPronounDisplayText(pronounItem: PronounItemUiModel) = when (pronounItem) {
        is PronounItemUiModel.Predefined -> networkEid?.let { dbHandler.getPronounText(it, pronounItem.code) }
        is PronounItemUiModel.Custom -> pronounItem.customText
        is PronounItemUiModel.None -> stringProvider.getStringById(R.string.PRONOUNS_DISPLAY_NO_PRONOUN)
    }

    /**
     * Custom text takes priority. Otherwise the text for the code is looked up, with an empty
     * string when nothing is found.
     */
    fun getPronounTextFromModel(pronounsModel: PronounsModel): String {
        if (!pronounsModel.custom.isNullOrEmpty()) return pronounsModel.custom.orEmpty()

        return networkEid?.let { dbHandler.getPronounText(it, pronounsModel.code.orEmpty()) }.orEmpty()
    }
}
