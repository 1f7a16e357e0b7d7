/*
 * A message exposing its state taken from RestrictableModel.State.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.RestrictableModel

interface Restrictable : Message {
    val restrictionState: RestrictableModel.State
}
