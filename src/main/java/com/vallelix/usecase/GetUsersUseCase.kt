/*
 * Routes a request for one page of users to the matching UserRepository query, chosen by
 * UsersCollectionType, and reports the outcome through a single Listener. The public getUsers
 * first checks the ids that some types require, then a when picks a private helper. Each helper
 * turns the type into the argument its repository method expects: a reaction type, an addressee
 * type, a completed flag or a lower-cased status. Each helper then adapts the repository's success
 * and error lambdas to the Listener. The repository is the only state held; getCurrentUser reads
 * it synchronously.
 */
package com.vallelix.usecase

import com.vallelix.module.data.model.api.response.MessageResponse
import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.storage.repository.user.UserRepository
import com.vallelix.storage.repository.user.UserRepository.AddresseesType
import java.util.Locale
import javax.inject.Inject

@Suppress("TooManyFunctions")
class GetUsersUseCase @Inject constructor(private val userRepository: UserRepository) {
    /**
     * Entry point. offset and limit pass unchanged to whichever repository call is chosen, and
     * searchQuery reaches only the network, group-member, user and assignee queries. An invalid id
     * combination throws before any repository call, so the listener is never notified in that
     * case.
     */
    fun getUsers(
        networkEid: String?,
        groupEid: String?,
        parentEid: String?,
        status: MessageResponse.RsvpStatus?,
        searchQuery: String?,
        type: UsersCollectionType?,
        offset: Int,
        limit: Int,
        listener: Listener
    ) {
        // Only LIKERS and AUDIENCE are checked for parentEid here. The other types that use
        // parentEid, such as reactors, news and tasks, pass it through as given, even when null.
        val needsParentEid =
            type == UsersCollectionType.LIKERS || type == UsersCollectionType.AUDIENCE
        // GROUP_NON_MEMBERS is checked too, although it is served by the same query as USERS, with
        // groupEid passed along.
        val needsGroupEid =
            type == UsersCollectionType.GROUP_MEMBERS || type == UsersCollectionType.GROUP_NON_MEMBERS

        // Thrown synchronously to the caller, not reported through listener.onError.
        if (parentEid == null && needsParentEid) throw IllegalArgumentException("Trying to get likers/audience without a parentEid")
        if (groupEid == null && needsGroupEid) throw IllegalArgumentException("Trying to get group members without a groupEid")

        // Every enum constant has a branch, so the empty else is reached only when type is null,
        // and then neither listener callback is ever invoked.
        when (type) {
            UsersCollectionType.TASK_COMPLETED,
            UsersCollectionType.TASK_NOT_COMPLETED -> getAssignees(
                networkEid = networkEid,
                parentEid = parentEid,
                groupEid = groupEid,
                type = if (type == UsersCollectionType.TASK_COMPLETED) {
                    UserRepository.AddresseesType.HAVE_COMPLETED
                } else {
                    UserRepository.AddresseesType.HAVE_NOT_COMPLETED
                },
                offset = offset,
                limit = limit,
                searchQuery = searchQuery,
                listener = listener
            )
            // Birthdays below take no searchQuery, so any query given for that type is dropped.
            UsersCollectionType.NETWORK -> getNetworkUsers(networkEid, searchQuery, offset, limit, listener)
            UsersCollectionType.BIRTHDAYS -> getBirthdays(networkEid, offset, limit, listener)
            UsersCollectionType.GROUP_MEMBERS -> getGroupMembers(
                networkEid,
                groupEid,
                searchQuery,
                offset,
                limit,
                listener
            )
            // These three types share one repository query and differ only in the groupEid the
            // caller supplies. The six-argument call resolves to the private overload, not back to
            // this method.
            UsersCollectionType.BUSINESS_UNIT,
            UsersCollectionType.GROUP_NON_MEMBERS,
            UsersCollectionType.USERS -> getUsers(
                networkEid,
                groupEid,
                searchQuery,
                offset,
                limit,
                listener
            )
            // Likers and reactors take no searchQuery.
            UsersCollectionType.LIKERS -> getLikers(networkEid, parentEid, offset, limit, listener)
            // The collection type itself is passed on, and getReactors maps it to a reaction type.
            // For REACTORS_ALL that mapping yields null.
            UsersCollectionType.REACTORS_ALL,
            UsersCollectionType.REACTORS_LIKE,
            UsersCollectionType.REACTORS_LOVE,
            UsersCollectionType.REACTORS_CELEBRATE,
            UsersCollectionType.REACTORS_LAUGH,
            UsersCollectionType.REACTORS_SURPRISED,
            UsersCollectionType.REACTORS_SAD -> getReactors(
                networkEid,
                parentEid,
                type,
                offset,
                limit,
                listener
            )
            // The four news types share getAddressees and differ only in the AddresseesType
            // constant passed.
            UsersCollectionType.NEWS_READERS -> getAddressees(
                networkEid,
                parentEid,
                AddresseesType.HAVE_READ,
                offset,
                limit,
                listener
            )
            UsersCollectionType.NEWS_NON_READERS -> getAddressees(
                networkEid,
                parentEid,
                AddresseesType.HAVE_NOT_READ,
                offset,
                limit,
                listener
            )
            UsersCollectionType.NEWS_ACKNOWLEDGERS -> getAddressees(
                networkEid,
                parentEid,
                AddresseesType.HAVE_ACKNOWLEDGED,
                offset,
                limit,
                listener
            )
            UsersCollectionType.NEWS_NON_ACKNOWLEDGERS -> getAddressees(
                networkEid,
                parentEid,
                AddresseesType.HAVE_NOT_ACKNOWLEDGED,
                offset,
                limit,
                listener
            )
            // status is used only by this branch and is ignored for every other type.
            UsersCollectionType.AUDIENCE -> getAudience(
                networkEid,
                parentEid,
                status,
                offset,
                limit,
                listener
            )
            else -> {
            }
        }
    }

    /**
     * Adapter pattern shared by every helper below: the success lambda forwards the page of users
     * and the total count to onSuccess, and the error lambda forwards the throwable to onError.
     */
    private fun getNetworkUsers(
        networkEid: String?,
        searchQuery: String?,
        offset: Int,
        limit: Int,
        listener: Listener
    ) {
        userRepository.getNetworkUsers(
            networkEid,
            searchQuery,
            offset,
            limit,
            { users, total ->
                listener.onSuccess(users, total)
            }
        ) { throwable ->
            listener.onError(
                throwable
            )
        }
    }

    /**
     * groupEid is non-null whenever this is reached through getUsers, because of the earlier
     * GROUP_MEMBERS check.
     */
    private fun getGroupMembers(
        networkEid: String?,
        groupEid: String?,
        searchQuery: String?,
        offset: Int,
        limit: Int,
        listener: Listener
    ) {
        userRepository.getGroupMembers(
            networkEid,
            groupEid,
            searchQuery,
            offset,
            limit,
            { users, total ->
                listener.onSuccess(users, total)
            }
        ) { throwable ->
            listener.onError(
                throwable
            )
        }
    }

    /**
     * Private overload that serves BUSINESS_UNIT, GROUP_NON_MEMBERS and USERS. For USERS and
     * BUSINESS_UNIT, groupEid is not checked and may be null.
     */
    private fun getUsers(
        networkEid: String?,
        groupEid: String?,
        searchQuery: String?,
        offset: Int,
        limit: Int,
        listener: Listener
    ) {
        userRepository.getUsers(
            networkEid,
            groupEid,
            searchQuery,
            offset,
            limit,
            { users, total ->
                listener.onSuccess(users, total)
            }
        ) { throwable ->
            listener.onError(
                throwable
            )
        }
    }

    /**
     * parentEid is non-null here, because LIKERS is validated before dispatch.
     */
    private fun getLikers(
        networkEid: String?,
        parentEid: String?,
        offset: Int,
        limit: Int,
        listener: Listener
    ) {
        userRepository.getLikers(
            networkEid,
            parentEid,
            offset,
            limit,
            { users, total ->
                listener.onSuccess(users, total)
            }
        ) { throwable ->
            listener.onError(
                throwable
            )
        }
    }

    private fun getReactors(
        networkEid: String?,
        parentEid: String?,
        type: UsersCollectionType?,
        offset: Int,
        limit: Int,
        listener: Listener
    ) {
        // Maps each specific REACTORS_ type to its reaction. For example, REACTORS_LOVE becomes
        // LOVE, while REACTORS_ALL and any other value fall to else, so the repository receives a
        // null reaction type.
        val reactionType = when (type) {
            UsersCollectionType.REACTORS_LIKE -> ReactableModel.ReactionType.LIKE
            UsersCollectionType.REACTORS_LOVE -> ReactableModel.ReactionType.LOVE
            UsersCollectionType.REACTORS_CELEBRATE -> ReactableModel.ReactionType.CELEBRATE
            UsersCollectionType.REACTORS_LAUGH -> ReactableModel.ReactionType.LAUGH
            UsersCollectionType.REACTORS_SURPRISED -> ReactableModel.ReactionType.SURPRISED
            UsersCollectionType.REACTORS_SAD -> ReactableModel.ReactionType.SAD
            else -> null
        }
        userRepository.getReactors(
            networkEid,
            parentEid,
            reactionType,
            offset,
            limit,
            { users, total ->
                listener.onSuccess(users, total)
            }
        ) { throwable -> listener.onError(throwable) }
    }

    /**
     * Used only by the news branches. It has no search parameter, and parentEid is passed without
     * a null check.
     */
    private fun getAddressees(
        networkEid: String?,
        parentEid: String?,
        type: AddresseesType,
        offset: Int,
        limit: Int,
        listener: Listener
    ) {
        userRepository.getAddressees(
            networkEid,
            parentEid,
            type,
            offset,
            limit,
            { users, total ->
                listener.onSuccess(users, total)
            }
        ) { throwable ->
            listener.onError(
                throwable
            )
        }
    }

    private fun getAssignees(
        networkEid: String?,
        parentEid: String?,
        groupEid: String?,
        type: AddresseesType,
        offset: Int,
        limit: Int,
        searchQuery: String?,
        listener: Listener
    ) {
        // The repository takes a boolean rather than the addressee type. HAVE_COMPLETED gives
        // true, and any other value, including HAVE_NOT_COMPLETED, gives false.
        userRepository.getAssignees(
            networkEid,
            parentEid,
            groupEid,
            type == AddresseesType.HAVE_COMPLETED,
            offset,
            limit,
            searchQuery,
            { users, total -> listener.onSuccess(users, total) },
            { throwable -> listener.onError(throwable) }
        )
    }

    /**
     * The status's toString result is lower-cased with Locale.US, so the text does not vary with
     * the device locale. A null status stays null and is passed to getMessageAudience as null.
     */
    private fun getAudience(
        networkEid: String?,
        parentEid: String?,
        status: MessageResponse.RsvpStatus?,
        offset: Int,
        limit: Int,
        listener: Listener
    ) {
        // only need lower-case status
        val statusText = status?.toString()?.lowercase(Locale.US)

        userRepository.getMessageAudience(
            networkEid,
            parentEid,
            statusText,
            offset,
            limit,
            { users, total ->
                listener.onSuccess(users, total)
            }
        ) { throwable -> listener.onError(throwable) }
    }

    /**
     * The birthday query takes only the network id and the paging values.
     */
    private fun getBirthdays(networkEid: String?, offset: Int, limit: Int, listener: Listener) {
        userRepository.getBirthdays(
            networkEid,
            offset,
            limit,
            { users, total ->
                listener.onSuccess(users, total)
            }
        ) { throwable ->
            listener.onError(
                throwable
            )
        }
    }

    /**
     * Synchronous read of the repository's currentUser, unlike the listener-based queries above.
     * It returns whatever that property holds, which may be null.
     */
    fun getCurrentUser(): UserResponse? {
        return userRepository.currentUser
    }

    /**
     * Selects which query getUsers runs. Several constants share one query and differ only in a
     * mapped argument, such as the REACTORS_ group, the NEWS_ group and the TASK_ pair.
     */
    enum class UsersCollectionType {
        GROUP_MEMBERS,
        GROUP_NON_MEMBERS,
        LIKERS,
        NEWS_READERS,
        NEWS_NON_READERS,
        NEWS_ACKNOWLEDGERS,
        NEWS_NON_ACKNOWLEDGERS,
        USERS,
        AUDIENCE,
        NETWORK,
        BUSINESS_UNIT,
        TASK_COMPLETED,
        TASK_NOT_COMPLETED,
        REACTORS_ALL,
        REACTORS_LIKE,
        REACTORS_LOVE,
        REACTORS_CELEBRATE,
        REACTORS_LAUGH,
        REACTORS_SURPRISED,
        REACTORS_SAD,
        BIRTHDAYS
    }

    /**
     * Receives the repository's page of users together with its total count on success, or the
     * repository's throwable on failure.
     */
    interface Listener {
        fun onSuccess(users: List<UserResponse>, total: Int)
        fun onError(throwable: Throwable)
    }
}
