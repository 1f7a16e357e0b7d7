/*
 * Builds the option list for one group: it waits for the group from the repository, keeps only the
 * option types whose availability check passes for it, and pairs each one with the group's type
 * and a localized type name looked up for the given network.
 */
package com.vallelix.feature.options.group

import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.domain.GroupOptionModel
import com.vallelix.module.data.model.domain.GroupOptionType
import com.vallelix.module.data.model.domain.LocalizedGroupType
import com.vallelix.storage.repository.GroupRepository
import com.vallelix.usecase.GetGroupTypesUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class GetGroupOptionsUseCase @Inject constructor(
    private val groupRepository: GroupRepository,
    private val getGroupTypesUseCase: GetGroupTypesUseCase
) {
    suspend fun execute(groupEid: String, networkEid: String): List<GroupOptionModel> {
        // Takes only the first group the flow yields, so later changes to the group do not update
        // this result.
        val group = groupRepository.getGroupFlow(groupEid).filterSome().first()

        // Only the option types available for this group are offered
        return GroupOptionType.values()
            .filter { it.isAvailable(group) }
            .map {
                // Results follow the declared order of GroupOptionType values.
                GroupOptionModel(
                    it,
                    group.groupType,
                    LocalizedGroupType.parse(
                        getGroupTypesUseCase.getGroupTypeName(networkEid, group.groupType.type)
                    )
                )
            }
    }
}
