package com.vallelix.ui.navigation

/**
 * Not meant to be navigated to, but to be intercepted, for example in the route change, to close the currently
 * active screen (e.g. by calling activity.finish()).
 */
object CloseScreen : NavigateTo
