/*
 * Requests to the people list: load everyone, load one group, query subscription type, or get a
 * network's default recipient.
 */
package com.vallelix.feature.people.peoplelist

sealed class PeopleListAction {
    object LoadAllPeople : PeopleListAction()
    data class LoadFilterGroup(val groupEid: String) : PeopleListAction()
    object GetNetworkSubscriptionType : PeopleListAction()
    data class GetDefaultRecipient(val networkId: String) : PeopleListAction()
}
