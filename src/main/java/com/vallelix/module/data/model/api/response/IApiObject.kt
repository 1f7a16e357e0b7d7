/*
 * Common contract for objects referenced by an EID plus a type string.
 */
package com.vallelix.module.data.model.api.response

interface IApiObject {
    val eid: String
    val type: String
}
