package com.vallelix.ui.view.customView.htmlTextView

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import org.wordpress.aztec.AztecText

/**
 * Allows the set and remove of the link tap listener on an HtmlTextView
 * without changing the AztecText dependency for customization.
 */
interface HtmlLinkTapListenerLifecycleHandler : LifecycleEventObserver {
    fun initOnLinkTappedListener(onLinkTapped: (String) -> Unit)

    /**
     * Class manages to set and remove the link tapped listener. Since the default implementation
     * of Aztec does not allow this, it also offer a way to simulate add and remove behavior on
     * the movement method.
     */
    class Impl(
        private val htmlTextView: HtmlTextView
    ) : HtmlLinkTapListenerLifecycleHandler {

        private var onLinkTapped: ((String) -> Unit)? = null

        // One fixed instance, so removeLinkTappedListener can match it by identity and clear only
        // this view's listener.
        private val onLinkTappedListener = object : AztecText.OnLinkTappedListener {
            override fun onLinkTapped(widget: View, url: String) {
                // Reads the lambda at tap time, so a later initOnLinkTappedListener call takes
                // effect without re-registering.
                this@Impl.onLinkTapped?.invoke(url)
            }
        }

        // Only stores the lambda; nothing is forwarded until ON_START registers the listener.
        override fun initOnLinkTappedListener(onLinkTapped: (String) -> Unit) {
            this.onLinkTapped = onLinkTapped
        }

        private fun setOnLinkTappedListener() {
            htmlTextView.setOnLinkTappedListener(onLinkTappedListener)
        }

        private fun removeLinkTappedListener() {
            htmlTextView.removeLinkTappedListener(onLinkTappedListener)
        }

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                // Registered on start and dropped on stop, so a stopped screen never receives taps
                // meant for another view.
                Lifecycle.Event.ON_START -> setOnLinkTappedListener()
                Lifecycle.Event.ON_STOP -> removeLinkTappedListener()
                else -> { /* no-op */ }
            }
        }
    }
}
