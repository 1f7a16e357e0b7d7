/*
 * Models the kinds of destination a link can point to as a sealed hierarchy, so a when over
 * UrlType can be exhaustive without an else branch. Each variant holds a single field: an eid, a
 * raw url, or a noOp flag. Each variant is marked for Moshi code generation, which builds a
 * separate adapter per variant, like the one written for Poll.
 */
package com.vallelix.module.data.model.domain

import com.squareup.moshi.JsonClass

sealed class UrlType {
    @JsonClass(generateAdapter = true)
    data class User(val eid: String) : UrlType() // EID
    @JsonClass(generateAdapter = true)
    data class Group(val eid: String) : UrlType() // EID
    @JsonClass(generateAdapter = true)
    data class GroupsList(val noOp: Boolean = false) : UrlType()
    @JsonClass(generateAdapter = true)
    data class Update(val eid: String) : UrlType() // EID
    @JsonClass(generateAdapter = true)
    data class Event(val eid: String) : UrlType() // EID
    @JsonClass(generateAdapter = true)
    data class EventsList(val noOp: Boolean = false) : UrlType()
    @JsonClass(generateAdapter = true)
    data class News(val eid: String) : UrlType() // EID
    @JsonClass(generateAdapter = true)
    data class Conversation(val eid: String) : UrlType() // EID
    @JsonClass(generateAdapter = true)
    data class Organization(val noOp: Boolean = false) : UrlType()
    @JsonClass(generateAdapter = true)
    data class People(val noOp: Boolean = false) : UrlType()
    /**
     * Drive and Web keep a url string where most other variants keep an eid.
     */
    @JsonClass(generateAdapter = true)
    data class Drive(val url: String) : UrlType()
    @JsonClass(generateAdapter = true)
    data class TasksList(val noOp: Boolean = false) : UrlType()
    @JsonClass(generateAdapter = true)
    data class Web(val url: String) : UrlType()

    @JsonClass(generateAdapter = true)
    data class File(val eid: String) : UrlType() // EID
    @JsonClass(generateAdapter = true)
    data class Page(val eid: String) : UrlType() // EID
    @JsonClass(generateAdapter = true)
    data class Task(val eid: String) : UrlType() // EID
    @JsonClass(generateAdapter = true)
    data class Poll(val eid: String) : UrlType() // EID
}
