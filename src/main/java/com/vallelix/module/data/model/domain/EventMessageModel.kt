/*
 * EventMessageModel is only another name for EventModel, so both name the same type.
 */
package com.vallelix.module.data.model.domain

typealias EventMessageModel = EventModel
