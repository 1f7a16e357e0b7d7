package com.vallelix.usecase.kvi

/**
 * The project token Mixpanel instances are created with.
 */
class MixpanelContext(val token: String)
