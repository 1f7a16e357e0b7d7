/*
 * A message that carries a Body value for its content.
 */
package com.vallelix.ui.models

interface HasBody : Message {
    val body: Body
}
