/*
 * A view model implementing this hands its E events to an observer tied to a lifecycle owner.
 */
package com.vallelix.viewmodel

import androidx.lifecycle.LifecycleOwner
import com.vallelix.ui.event.EventObserver
import com.vallelix.ui.event.UiEvents

interface ViewModelUiEvents<E : UiEvents> {
    fun observeEvents(owner: LifecycleOwner, observer: EventObserver<E>)
}
