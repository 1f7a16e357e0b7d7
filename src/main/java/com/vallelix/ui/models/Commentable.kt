/*
 * Marker subtype of Message that adds no members of its own.
 */
package com.vallelix.ui.models

interface Commentable : Message
