/*
 * Hands an error to ErrorHandler, with this FragmentActivity as its host.
 */
package com.vallelix.error

import androidx.fragment.app.FragmentActivity

fun FragmentActivity.handleError(error: Throwable) = ErrorHandler.handleError(this, error)
