/*
 * Loads one page of groups that can receive a message of a given type and caches it locally.
 * execute runs on the IO dispatcher. On the first page (offset 0) it validates the cache, then
 * maps the message and recipient types to a GroupsCollectionType. It bridges the callback-based
 * group API into a suspending call, converts the responses to models, and stores them with
 * saveGroups for the first page and addGroups afterwards. The Boolean result tells callers whether
 * a further page may exist.
 */
package com.vallelix.usecase

import com.vallelix.dagger.IoDispatcher
import com.vallelix.module.data.model.api.response.RecipientGroupResponse
import com.vallelix.module.data.model.domain.GroupsCollectionType
import com.vallelix.module.data.model.domain.MessageModel.Type
import com.vallelix.module.data.model.domain.toModel
import com.vallelix.storage.repository.RecipientGroupRepository
import com.vallelix.storage.repository.RecipientGroupRepository.GroupRecipientType
import com.vallelix.storage.repository.group.GroupRepository
import com.vallelix.storage.repository.group.GroupRepository.ErrorListener
import com.vallelix.storage.repository.group.GroupRepository.RecipientGroupsListener
import com.vallelix.util.SharedStorageUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Load all groups that may be used as recipients in a message.
 */
class LoadRecipientGroupsUseCase @Inject constructor(
    private val api: GroupRepository,
    private val recipientGroupRepository: RecipientGroupRepository,
    private val sharedStorageUtils: SharedStorageUtils,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Read from shared storage on first access only, then kept for the lifetime of this instance;
     * a null stored value makes that first access throw NullPointerException, which surfaces from
     * execute.
     */
    private val networkEid: String by lazy {
        sharedStorageUtils.getNetworkEid()!!
    }

    /**
     * offset and count page through the server list, and parentGroupObjectId is forwarded both to
     * the API call and to the repository.
     */
    suspend fun execute(
        messageType: Type,
        groupRecipientType: GroupRecipientType,
        parentGroupObjectId: String? = null,
        offset: Int = 0,
        count: Int = 20,
    ): Boolean = withContext(ioDispatcher) {
        // Runs before the fetch, so a first-page request checks the cache before any new groups
        // are written.
        validateCache(offset, messageType)
        val groups = loadRecipientGroups(networkEid, messageType, groupRecipientType, parentGroupObjectId, count, offset)
                .map(RecipientGroupResponse::toModel)

        // Offset 0 stores its page through saveGroups and any later offset adds its page through
        // addGroups, so pages are expected to be requested from offset 0 upward.
        if (offset == 0) {
            recipientGroupRepository.saveGroups(groupRecipientType, parentGroupObjectId, groups)
        } else {
            recipientGroupRepository.addGroups(groupRecipientType, parentGroupObjectId, groups)
        }

        // A full page signals that more may follow. With count 20, a page of 20 groups returns
        // true and a page of 13 returns false. If the total is an exact multiple of count, such as
        // 40, the third call returns an empty page and false.
        return@withContext groups.size == count
    }

    /**
     * Validation needs both the network eid and the account id; a null account id throws
     * NullPointerException here, but only when offset is 0.
     */
    private fun validateCache(offset: Int, messageType: Type) {
        if (offset == 0) { // loading the first page, so the cached groups are validated
            recipientGroupRepository.validateCache(networkEid, sharedStorageUtils.getAccountId()!!, messageType)
        }
    }

    private suspend fun loadRecipientGroups(
        eid: String,
        messageType: Type,
        groupRecipientType: GroupRecipientType,
        parentGroupObjectId: String?,
        count: Int,
        offset: Int
    ): List<RecipientGroupResponse> {
        // Suspends until a listener resumes the continuation. The collection type is computed
        // inside this block, so an unsupported message type throws before the API is called.
        return suspendCoroutine { cont ->
            val groupsCollectionType = getGroupsCollectionType(messageType, groupRecipientType)

            api.getGroupsForRecipients(
                eid, groupsCollectionType, parentGroupObjectId, count, offset,
                object : RecipientGroupsListener {
                    override fun onSuccess(recipientGroups: List<RecipientGroupResponse>) {
                        cont.resume(recipientGroups)
                    }
                },
                object : ErrorListener {
                    // API failures are rethrown from execute, so nothing is saved for that page.
                    override fun onError(error: Throwable) {
                        cont.resumeWithException(error)
                    }
                }
            )
        }
    }

    /**
     * Only TASK, UPDATE, NEWS, EVENT and POLL are mapped; any other message type throws
     * IllegalArgumentException naming both the message type and the recipient type.
     */
    private fun getGroupsCollectionType(messageType: Type, groupRecipientType: GroupRecipientType): GroupsCollectionType {
        return when (messageType) {
            Type.TASK -> getGroupsCollectionTypeForTasks(groupRecipientType)
            Type.UPDATE -> getGroupsCollectionTypeForUpdate(groupRecipientType)
            Type.NEWS -> getGroupsCollectionTypeForNews(groupRecipientType)
            Type.EVENT -> getGroupsCollectionTypeForEvents(groupRecipientType)
            Type.POLL -> getGroupsCollectionTypeForPolls(groupRecipientType)
            else -> throw IllegalArgumentException("messageType " + messageType.name + " && groupRecipientType " + groupRecipientType.name + " is not yet supported!")
        }
    }

    /**
     * Each per-message-type helper is a when expression over GroupRecipientType with no else
     * branch. Adding a recipient type therefore fails compilation until every helper maps it.
     */
    private fun getGroupsCollectionTypeForUpdate(type: GroupRecipientType): GroupsCollectionType {
        return when (type) {
            GroupRecipientType.BUSINESS_UNITS -> GroupsCollectionType.BUSINESS_UNITS_ADDRESSABLE_FOR_UPDATES
            GroupRecipientType.DEPARTMENTS -> GroupsCollectionType.DEPARTMENTS_ADDRESSABLE_FOR_UPDATES
            GroupRecipientType.LOCAL_DEPARTMENTS -> GroupsCollectionType.LOCAL_DEPARTMENTS_ADDRESSABLE_FOR_UPDATES
            GroupRecipientType.GROUPS -> GroupsCollectionType.GROUPS_ADDRESSABLE_FOR_UPDATES
        }
    }

    private fun getGroupsCollectionTypeForNews(type: GroupRecipientType): GroupsCollectionType {
        return when (type) {
            GroupRecipientType.BUSINESS_UNITS -> GroupsCollectionType.BUSINESS_UNITS_ADDRESSABLE_FOR_NEWS
            GroupRecipientType.DEPARTMENTS -> GroupsCollectionType.DEPARTMENTS_ADDRESSABLE_FOR_NEWS
            GroupRecipientType.LOCAL_DEPARTMENTS -> GroupsCollectionType.LOCAL_DEPARTMENTS_ADDRESSABLE_FOR_NEWS
            GroupRecipientType.GROUPS -> GroupsCollectionType.GROUPS_ADDRESSABLE_FOR_NEWS
        }
    }

    private fun getGroupsCollectionTypeForEvents(type: GroupRecipientType): GroupsCollectionType {
        return when (type) {
            GroupRecipientType.BUSINESS_UNITS -> GroupsCollectionType.BUSINESS_UNITS_ADDRESSABLE_FOR_EVENTS
            GroupRecipientType.DEPARTMENTS -> GroupsCollectionType.DEPARTMENTS_ADDRESSABLE_FOR_EVENTS
            GroupRecipientType.LOCAL_DEPARTMENTS -> GroupsCollectionType.LOCAL_DEPARTMENTS_ADDRESSABLE_FOR_EVENTS
            GroupRecipientType.GROUPS -> GroupsCollectionType.GROUPS_ADDRESSABLE_FOR_EVENTS
        }
    }

    private fun getGroupsCollectionTypeForPolls(type: GroupRecipientType): GroupsCollectionType {
        return when (type) {
            GroupRecipientType.BUSINESS_UNITS -> GroupsCollectionType.BUSINESS_UNITS_ADDRESSABLE_FOR_POLLS
            GroupRecipientType.DEPARTMENTS -> GroupsCollectionType.DEPARTMENTS_ADDRESSABLE_FOR_POLLS
            GroupRecipientType.LOCAL_DEPARTMENTS -> GroupsCollectionType.LOCAL_DEPARTMENTS_ADDRESSABLE_FOR_POLLS
            GroupRecipientType.GROUPS -> GroupsCollectionType.GROUPS_ADDRESSABLE_FOR_POLLS
        }
    }

    /**
     * Tasks get their own collection for each recipient type, following the same four-way shape as
     * the other helpers.
     */
    private fun getGroupsCollectionTypeForTasks(type: GroupRecipientType): GroupsCollectionType {
        return when (type) {
            GroupRecipientType.BUSINESS_UNITS -> GroupsCollectionType.BUSINESS_UNITS_ADDRESSABLE_FOR_TASKS
            GroupRecipientType.DEPARTMENTS -> GroupsCollectionType.DEPARTMENTS_ADDRESSABLE_FOR_TASKS
            GroupRecipientType.LOCAL_DEPARTMENTS -> GroupsCollectionType.LOCAL_DEPARTMENTS_ADDRESSABLE_FOR_TASKS
            GroupRecipientType.GROUPS -> GroupsCollectionType.GROUPS_ADDRESSABLE_FOR_TASKS
        }
    }
}
