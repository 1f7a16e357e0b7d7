/*
 * Screen state made of one-shot events: a pending navigation to an external app and a pending
 * error to report.
 */
package com.vallelix.feature.moremenu.navigation.apps

import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

data class ExternalAppRouterState(
        val navigateTo: OneShot<NavigateToExternalApp>,
        val error: OneShot<Throwable>
) : UiStateWithId by UiStateWithIdDelegate()
