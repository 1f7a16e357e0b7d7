/*
 * Declares the update actions; LoadData carries two identifiers and a translation flag for one
 * load.
 */
package com.vallelix.viewmodel.update

import com.vallelix.viewmodel.rx.Action

sealed class UpdateAction : Action {
    data class LoadData(
        val networkEid: String,
        val messageEid: String,
        val withTranslation: Boolean
    ) : UpdateAction()
}
