package com.vallelix.ui.view.customView.htmlTextView

// This handler is added since `AztecText` does not store the link tap listener. So this will imitate
// the normal link tap listener and will strip it from AztecText and provide back `setOnLinkTappedListener`.
// Aztec uses a movement method for click handling, and that can not be customized. Therefore we need to do
// this into two different ways.
//
// 1. An LifeCycleObserver implementation that can listen to the `onStart` method of a Lifecycle and set the
// original implementation, and detach the original implementation from that object.
//
// 2. Allow the AztecText to handle the click on link. By the moment a link is clicked, we will retrieve the url and
// forward this call to the lambda which is given via the LifeCycleObserver
