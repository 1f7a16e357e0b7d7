/*
 * Parcelable filter choices for the people list: a single group by id, all people, or the default
 * recipient.
 */
package com.vallelix.feature.people.peoplelist

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
open class PeopleFilterType : Parcelable {
    @Parcelize class Group(val groupId: String) : PeopleFilterType()
    @Parcelize object AllPeople : PeopleFilterType()
    @Parcelize object DefaultRecipient : PeopleFilterType()
}
