package com.vallelix.viewmodel.delegates.htmlbody

/**
 * The HTML body actions as handled by [HtmlBodyInteractorDelegateCo].
 */
typealias HtmlBodyActionCo = HtmlBodyAction
