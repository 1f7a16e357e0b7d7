/*
 * These are requests to allow or forbid comments, reactions, or both, which ComposeNewsRepository
 * merges into a RestrictableModel state.
 */
package com.vallelix.storage.repository.news

sealed class RestrictionState {

    data class Reactable(val isAllowed: Boolean) : RestrictionState()
    data class Commentable(val isAllowed: Boolean) : RestrictionState()
    data class CommentableAndReactable(val isAllowed: Boolean) : RestrictionState()
}
