/*
 * Pairs a users collection type with a display name and an optional parent id, built through named
 * factories so each list tab maps to one collection type.
 */
package com.vallelix.feature.user.list

import com.vallelix.usecase.GetUsersUseCase.UsersCollectionType

/**
 * Only name can change after construction; collectionType and parentEid stay fixed, so renaming a
 * tab never changes which collection it selects.
 */
class TabDescriptor(
    val collectionType: UsersCollectionType,
    //The name indication to display in list
    var name: String,
    val parentEid: String?
) {
    companion object {
        @JvmStatic
        fun ofNetwork(name: String): TabDescriptor {
            return TabDescriptor(
                UsersCollectionType.NETWORK, name, null
            )
        }

        /**
         * Like ofNetwork, this takes no parent, so parentEid is always null for BUSINESS_UNIT.
         */
        @JvmStatic
        fun ofOrganization(name: String): TabDescriptor {
            return TabDescriptor(
                UsersCollectionType.BUSINESS_UNIT, name, null
            )
        }

        /**
         * The news and task factories pass parentEid through unchecked, so a null parent is stored
         * as given.
         */
        @JvmStatic
        fun ofReadersWhoRead(name: String, parentEid: String?): TabDescriptor {
            return TabDescriptor(
                UsersCollectionType.NEWS_READERS, name, parentEid
            )
        }

        @JvmStatic
        fun ofReadersWhoHaveNotRead(name: String, parentEid: String?): TabDescriptor {
            return TabDescriptor(
                UsersCollectionType.NEWS_NON_READERS, name, parentEid
            )
        }

        @JvmStatic
        fun ofReadersWhoAcknowledged(name: String, parentEid: String?): TabDescriptor {
            return TabDescriptor(
                UsersCollectionType.NEWS_ACKNOWLEDGERS,
                name, parentEid
            )
        }

        @JvmStatic
        fun ofReadersWhoHaveNotAcknowledged(name: String, parentEid: String?): TabDescriptor {
            return TabDescriptor(
                UsersCollectionType.NEWS_NON_ACKNOWLEDGERS,
                name, parentEid
            )
        }

        @JvmStatic
        fun ofAssigneesCompleted(name: String, parentEid: String?): TabDescriptor {
            return TabDescriptor(
                UsersCollectionType.TASK_COMPLETED,
                name, parentEid
            )
        }

        @JvmStatic
        fun ofAssigneesNotCompleted(name: String, parentEid: String?): TabDescriptor {
            return TabDescriptor(
                UsersCollectionType.TASK_NOT_COMPLETED,
                name, parentEid
            )
        }
    }
}
