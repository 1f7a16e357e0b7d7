/*
 * An assignee is either a user or a group, each given by EID; the sealed class makes a when over
 * it exhaustive.
 */
package com.vallelix.module.data.model.domain

sealed class AssigneeModel {
    data class User(val userEid: String) : AssigneeModel()
    data class Group(val groupEid: String) : AssigneeModel()
}
