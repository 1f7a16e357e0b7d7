/*
 * Closed set of five compose choices, so a when over them can be exhaustive without an else
 * branch.
 */
package com.vallelix.usecase

sealed class ComposeOption {
    object ComposeUpdate : ComposeOption()
    object ComposePoll : ComposeOption()
    object ComposeNews : ComposeOption()
    object ComposePrivateMessage : ComposeOption()
    object ComposePublicEvent : ComposeOption()
}
