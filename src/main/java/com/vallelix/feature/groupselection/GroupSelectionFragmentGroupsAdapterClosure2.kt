/*
 * Returns a newly constructed DelegatableAdapter on every call, with no arguments needed.
 */
package com.vallelix.feature.groupselection

import com.vallelix.controller.adapter.DelegatableAdapter

internal object GroupSelectionFragmentGroupsAdapterClosure2 : () -> DelegatableAdapter {
    override fun invoke(): DelegatableAdapter = DelegatableAdapter()
}
