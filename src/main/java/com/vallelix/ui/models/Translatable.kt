/*
 * Holds a nullable translation; unlike its neighbours, it does not extend Message.
 */
package com.vallelix.ui.models

interface Translatable {
    val translation: Translation?
}
