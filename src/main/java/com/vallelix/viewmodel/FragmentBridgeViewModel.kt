/*
 * Shared ViewModel that passes events between a host and its fragments in both directions. Back
 * presses, reshows, FAB clicks, key-ups and activity results are posted by copying the current
 * ActivityEvents with one new OneShot, and observers of that LiveData receive the whole snapshot.
 * In the other direction, a per-destination ActivityConfiguration map is published for observers,
 * and a set records which destinations handle back presses themselves. All LiveData writes use
 * value, so these methods must be called on the main thread.
 */
package com.vallelix.viewmodel

import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.vallelix.ui.activities.ActivityConfiguration
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.view.FabAction
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class FragmentBridgeViewModel @Inject constructor() : ViewModel() {

    private val navigationConfiguration = MutableLiveData<Map<Int, ActivityConfiguration?>>()
    private val activityEvents = MutableLiveData<ActivityEvents>()
    /**
     * Destination ids registered through overrideBackPress; this is not LiveData, so changes
     * notify no one.
     */
    private val fragmentOverrideBackPress = HashSet<Int>()

    init {
        // Seeded with empty OneShots so every copy below has a value to start from; without it,
        // activityEvents.value would be null and each event would be dropped by the safe call.
        activityEvents.value = ActivityEvents(
            fabAction = OneShot.empty(),
            reshown = OneShot.empty(),
            onBackPressed = OneShot.empty(),
            keyUp = OneShot.empty(),
            onActivityResult = OneShot.empty()
        )
    }

    fun observeNavigationConfiguration(owner: LifecycleOwner, observer: Observer<Map<Int, ActivityConfiguration?>?>) {
        navigationConfiguration.observe(owner, observer)
    }

    fun observeActivityCalls(owner: LifecycleOwner, observer: Observer<ActivityEvents>) {
        val activityEvents = activityEvents
        val value = activityEvents.value
        // Calls resetId on the current snapshot and writes it back before the observer is added,
        // which also notifies any observers that are already active.
        if (value is UiStateWithId) {
            value.resetId()
            activityEvents.value = value
        }
        activityEvents.observe(owner, observer)
    }

    fun updateActivityConfiguration(destinationId: Int, activityConfiguration: ActivityConfiguration) {
        // Builds a new map rather than mutating the old one, so observers receive a distinct
        // instance; a repeated destinationId replaces its entry and keeps its position.
        val newValue = LinkedHashMap<Int, ActivityConfiguration?>()
        navigationConfiguration.value?.let {
            newValue.putAll(it)
        }
        newValue[destinationId] = activityConfiguration
        navigationConfiguration.value = newValue
    }

    fun overrideBackPress(destinationId: Int, enabled: Boolean = false) {
        if (enabled) {
            fragmentOverrideBackPress.add(destinationId)
        } else {
            fragmentOverrideBackPress.remove(destinationId)
        }
    }

    fun isDestinationOverridingBackPress(destinationId: Int): Boolean {
        return fragmentOverrideBackPress.contains(destinationId)
    }

    fun onBackPressed(destinationId: Int) {
        activityEvents.value = activityEvents.value?.copy(onBackPressed = OneShot(destinationId))
    }

    fun onReshown(destinationId: Int) {
        activityEvents.value = activityEvents.value?.copy(reshown = OneShot(destinationId))
    }

    fun onFabClicked(fabAction: FabAction) {
        activityEvents.value = activityEvents.value?.copy(fabAction = OneShot(fabAction))
    }

    fun onKeyUp(destinationId: Int) {
        activityEvents.value = activityEvents.value?.copy(keyUp = OneShot(destinationId))
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        activityEvents.value = activityEvents.value?.copy(
            onActivityResult = OneShot(Triple(requestCode, resultCode, data))
        )
    }
}
