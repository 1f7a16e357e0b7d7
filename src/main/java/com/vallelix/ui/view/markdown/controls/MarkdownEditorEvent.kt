/*
 * Closed set of editor events, each a stateless singleton object.
 */
package com.vallelix.ui.view.markdown.controls

sealed class MarkdownEditorEvent {
    object OnBodyCleared : MarkdownEditorEvent()
    object OnTextSelected : MarkdownEditorEvent()
}
