/*
 * Turns pronoun-selection actions into results: a subscribe action starts a stream that joins the
 * active user with the pronoun list for a locale and rebuilds one UI list on each emission, or
 * emits an Error instead.
 */
package com.vallelix.feature.settings.profile.selection.pronouns

import com.vallelix.extensions.filterSome
import com.vallelix.feature.settings.profile.selection.pronouns.PronounSelectionResult.Error
import com.vallelix.feature.settings.profile.selection.pronouns.PronounSelectionResult.PronounsListLoaded
import com.vallelix.storage.repository.UserRepository
import com.vallelix.viewmodel.rx.CoInteractor
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.merge

class PronounSelectionInteractor @Inject constructor(
    private val pronounsRepository: PronounsRepository,
    private val userRepository: UserRepository,
    private val pronounsMapper: PronounsMapper,
): CoInteractor<PronounSelectionAction, PronounSelectionResult> {
    /**
     * The same list is cleared and refilled on every combine, so each loaded result wraps this one
     * instance.
     */
    private val pronounList = arrayListOf<PronounItemUiModel>()

    private fun subscribeToData(action: PronounSelectionAction.SubscribeToData) = userRepository
        .getActiveUserFlow()
        .filterSome()
        .combine(pronounsRepository.getPronounsListFlow(action.locale)) { user, pronouns ->
            pronounList.clear()
            // The order is fixed: None first, then one mapped entry per repository pronoun, then
            // Custom last, so three pronouns give five items.
            pronounList.add(element = PronounItemUiModel.None.apply { isSelected = false })
            pronounList.addAll(pronouns.map { pronoun ->
                pronounsMapper.pronounResponseToUiModel(pronoun)
            })
            pronounList.add(element = PronounItemUiModel.Custom(user.pronouns?.custom))
            // The cast widens the value's type so that catch can emit Error into the same flow.
            PronounsListLoaded(pronounList) as PronounSelectionResult
        }
        .catch { e -> emit(Error(e)) }

    /**
     * flatMapLatest cancels the earlier stream when a new SubscribeToData arrives.
     */
    override fun actionProcessor(action: Flow<PronounSelectionAction>) = merge(
        action.filterIsInstance<PronounSelectionAction.SubscribeToData>().flatMapLatest(::subscribeToData),
    )
}
