/*
 * Wraps another IDBHandler and keeps in-memory copies of networks, messages, the active user and
 * per-container and per-parent lists of message ids. Calls it doesn't override go straight to that
 * handler. Writes update memory first and then pass the data to the inner handler; reads answer
 * from memory and fall back to the inner handler, storing what it returns. Container, parent and
 * type reads load from the inner handler once per key, record the key in cachedContainers, and
 * then filter and sort in memory. Index changes run under synchronized(this), and each clear
 * method empties the matching memory before delegating.
 */
package com.vallelix.storage

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.api.response.UserResponse
import java.util.Collections
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

@Suppress("TooManyFunctions")
internal class CachedDbHandler(private val innerHandler: IDBHandler) : IDBHandler by innerHandler {

    /**
     * Null means not loaded yet, so getActiveProfileUser asks the inner handler.
     */
    private val activeUser = AtomicReference<UserResponse?>()
    private val networks = ConcurrentHashMap<String, NetworkResponse>()
    private val messages = ConcurrentHashMap<String, MessageResponse>()
    /**
     * Maps a container id to its message eids in insertion order; the eids are resolved through
     * messages when read.
     */
    private val messagesByContainer = ConcurrentHashMap<String, LinkedHashSet<String>>()
    /**
     * Same as messagesByContainer, keyed by the messages' parentEid.
     */
    private val messagesByParent = ConcurrentHashMap<String, LinkedHashSet<String>>()

    // Keys (containers, parents, message types) whose messages were already loaded from the inner handler
    private val cachedContainers = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    override fun addNetwork(network: NetworkResponse): Long {
        networks[network.eid] = network
        return innerHandler.addNetwork(network)
    }

    override fun getNetwork(eid: String): NetworkResponse? {
        // A null result isn't stored, so the next call for that eid asks the inner handler again.
        return networks[eid] ?: innerHandler.getNetwork(eid)?.also { networks[eid] = it }
    }

    override fun clearNetworkData() {
        clearCache()
        innerHandler.clearNetworkData()
    }

    override fun addMessages(messages: List<MessageResponse>, container: String?): Boolean {
        // With a null container only the message map and parent index change, because an empty
        // array is spread.
        addMessagesToCache(messages, *(if (container == null) emptyArray() else arrayOf(container)))
        return innerHandler.addMessages(messages, container)
    }

    override fun saveMessages(messages: List<MessageResponse>, containerId: String): Boolean {
        synchronized(this) {
            // Resetting and refilling under one lock means the container then holds exactly these
            // messages, and a reader never sees the empty set alone.
            messagesByContainer[containerId] = linkedSetOf()
            addMessagesToCache(messages, containerId)
        }
        return innerHandler.addMessages(messages, containerId)
    }

    override fun saveComments(messages: List<MessageResponse>, parentEid: String) {
        synchronized(this) {
            // Only this parent's set is emptied; addMessagesToCache then refills the set of each
            // parentEid found in the list.
            messagesByParent[parentEid] = linkedSetOf()
            addMessagesToCache(messages)
        }
        innerHandler.addMessages(messages)
    }

    override fun addMessage(message: MessageResponse, vararg containerIds: String): Long {
        addMessagesToCache(listOf(message), *containerIds)
        return innerHandler.addMessage(message, *containerIds)
    }

    override fun addMessages(messages: List<MessageResponse>) {
        addMessagesToCache(messages)
        innerHandler.addMessages(messages)
    }

    override fun addMessage(message: MessageResponse) {
        addMessagesToCache(listOf(message))
        innerHandler.addMessage(message)
    }

    override fun removeMessage(messageEid: String): Long {
        removeMessageFromCache(messageEid)
        return innerHandler.removeMessage(messageEid)
    }

    override fun getMessage(messageEid: String): MessageResponse? =
        messages[messageEid] ?: innerHandler.getMessage(messageEid)?.also { message ->
            messages[messageEid] = message
        }

    override fun getComments(parentEid: String): List<MessageResponse> {
        // The check runs outside the lock, so two threads can both load; the later one overwrites
        // the index with the inner handler's result.
        if (!cachedContainers.contains(parentEid)) {
            synchronized(this) {
                val messageList = innerHandler.getComments(parentEid)
                // Replaces the index, dropping ids that addMessagesToCache added before the first
                // read.
                messagesByParent[parentEid] = messageList.map { it.eid }.toLinkedHashSet()
                messageList.forEach { message -> messages[message.eid] = message }
                cachedContainers.add(parentEid)
            }
        }

        // Ids whose message was removed are skipped, and an unknown parent gives an empty list.
        return synchronized(this) { messagesByParent[parentEid]?.mapNotNull { messages[it] } }
            .orEmpty()
            .sortedByDescending { it.created }
    }

    override fun getAllMessagesByContainer(containerEid: String, pinned: Boolean, hidePinned: Boolean): List<MessageResponse> {
        if (!cachedContainers.contains(containerEid)) {
            synchronized(this) {
                // The whole container is loaded, pinned messages included, since the index serves
                // later reads with either flag; hidePinned is applied below.
                val messageList = innerHandler.getAllMessagesByContainer(containerEid, pinned, false)
                messagesByContainer[containerEid] = messageList.map { it.eid }.toLinkedHashSet()
                messageList.forEach { message -> messages[message.eid] = message }
                cachedContainers.add(containerEid)
            }
        }

        // Example: A (created 3, pinned), B (created 5), C (created 1). Sorting gives B, A, C;
        // with pinned the stable sort on pinned gives A, B, C; with hidePinned the result is B, C.
        val sortedMessages = synchronized(this) { messagesByContainer[containerEid]?.mapNotNull { messages[it] } }
            .orEmpty()
            .filter { !hidePinned || it.pinned == null }
            .sortedByDescending { it.created }

        // As the inner handler: newest first, and with pinned set the pinned messages come first.
        return if (pinned) sortedMessages.sortedByDescending { it.pinned != null } else sortedMessages
    }

    override fun getAllMessagesByType(messageType: String): List<MessageResponse> {
        // Message types are recorded in the same key set as container and parent eids.
        if (!cachedContainers.contains(messageType)) {
            synchronized(this) {
                innerHandler.getAllMessagesByType(messageType).forEach { message ->
                    messages[message.eid] = message
                }
                cachedContainers.add(messageType)
            }
        }

        // Scans every cached message, so messages of this type added through any method are
        // included.
        return messages.values
            .filter { message -> message.messageType == messageType }
            .sortedByDescending { it.created }
    }

    /**
     * Events are stored and cached as messages.
     */
    override fun getEvent(eventEid: String): MessageResponse? = getMessage(eventEid)

    override fun updateRsvpStatus(messageEid: String, status: MessageResponse.RsvpStatus) {
        // Changes the cached object in place; nothing happens here if the message isn't cached or
        // has no endUserMetadata.
        messages.values.firstOrNull { it.eid == messageEid }
            ?.endUserMetadata
            ?.rsvp = status
        innerHandler.updateRsvpStatus(messageEid, status)
    }

    override fun updateMessageRead(messageEid: String, read: Boolean) {
        messages.values.firstOrNull { it.eid == messageEid }
            ?.endUserMetadata
            ?.isRead = read
        innerHandler.updateMessageRead(messageEid, read)
    }

    /**
     * Clearing the load markers makes the next container, parent or type read reload from the
     * inner handler.
     */
    override fun clearAllMessages() {
        synchronized(this) {
            messages.clear()
            messagesByContainer.clear()
            messagesByParent.clear()
            cachedContainers.clear()
        }
        innerHandler.clearAllMessages()
    }

    override fun clearAllEvents() {
        synchronized(this) {
            // filterValues builds a separate map, so removing entries from messages doesn't
            // disturb this iteration; the nested synchronized is re-entrant.
            messages.filterValues { it.messageType == "event" }
                .keys
                .forEach { eid -> removeMessageFromCache(eid) }
        }
        innerHandler.clearAllEvents()
    }

    override fun getActiveProfileUser(): UserResponse? =
        activeUser.get() ?: innerHandler.getActiveProfileUser()?.also { user ->
            activeUser.set(user)
        }

    override fun replaceUser(user: UserResponse, isActive: Boolean): Long {
        // A user saved as not active leaves the cached active user as it is.
        if (isActive) {
            activeUser.set(user)
        }
        return innerHandler.replaceUser(user, isActive)
    }

    override fun clearAllUsers() {
        activeUser.set(null)
        innerHandler.clearAllUsers()
    }

    override fun clearEntireDatabase() {
        clearCache()
        innerHandler.clearEntireDatabase()
    }

    /**
     * Unlike clearAllMessages, this also drops the active user and the networks.
     */
    private fun clearCache() {
        synchronized(this) {
            activeUser.set(null)
            networks.clear()
            messages.clear()
            messagesByContainer.clear()
            messagesByParent.clear()
            cachedContainers.clear()
        }
    }

    private fun removeMessageFromCache(messageId: String) {
        synchronized(this) {
            messages.remove(messageId)
            // The id is taken out of every container and parent set; putting the same set back
            // leaves the map's contents as they are.
            messagesByContainer.forEach { (key, set) ->
                set.remove(messageId)
                messagesByContainer[key] = set
            }
            messagesByParent.forEach { (key, set) ->
                set.remove(messageId)
                messagesByParent[key] = set
            }
        }
    }

    private fun addMessagesToCache(messages: List<MessageResponse>, vararg containerIds: String) {
        synchronized(this) {
            messages.forEach { message -> this.messages[message.eid] = message }
            // Messages with a null parentEid are kept in the message map but stay out of the
            // parent index.
            messages.groupBy { it.parentEid }.forEach { (parentId, messageList) ->
                if (parentId == null) return@forEach

                // getOrElse doesn't insert the new set, so it is stored on the next line.
                val set = messagesByParent.getOrElse(parentId) { linkedSetOf() }
                set.addAll(messageList.map { it.eid })
                messagesByParent[parentId] = set
            }
            containerIds.forEach { containerId ->
                val set = messagesByContainer.getOrElse(containerId) { linkedSetOf() }

                // Every message goes into every given container. Example: two messages and
                // containers "a" and "b" put both eids in both sets; an eid already present keeps
                // its first position.
                set.addAll(messages.map { it.eid })
                messagesByContainer[containerId] = set
            }
        }
    }

    /**
     * Copies the list into an insertion-ordered set, dropping repeated elements.
     */
    private fun <T> List<T>.toLinkedHashSet(): LinkedHashSet<T> = LinkedHashSet(this)
}
