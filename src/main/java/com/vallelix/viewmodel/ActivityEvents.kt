/*
 * Bundles one-shot activity events for fragments; FragmentBridgeViewModel replaces single slots
 * via copy, and UiStateWithId comes from UiStateWithIdDelegate.
 */
package com.vallelix.viewmodel

import android.content.Intent
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.ui.view.FabAction
import com.vallelix.viewmodel.rx.OneShot

data class ActivityEvents(
    val fabAction: OneShot<FabAction?>,
    val reshown: OneShot<Int>,
    val onBackPressed: OneShot<Int>,
    val keyUp: OneShot<Int>,
    val onActivityResult: OneShot<Triple<Int, Int, Intent?>?>
) : UiStateWithId by UiStateWithIdDelegate()
