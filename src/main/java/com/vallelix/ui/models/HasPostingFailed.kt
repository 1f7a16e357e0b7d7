/*
 * A message with a flag telling whether posting it failed.
 */
package com.vallelix.ui.models

interface HasPostingFailed : Message {
    val isPostingFailed: Boolean
}
