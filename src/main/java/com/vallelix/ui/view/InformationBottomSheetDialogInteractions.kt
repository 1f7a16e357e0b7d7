package com.vallelix.ui.view

/**
 * What the button listeners of an InformationBottomSheetDialog may do with it.
 */
interface InformationBottomSheetDialogInteractions {
    fun dismissDialog()

    fun enableButtons()

    fun disableButtons()
}
