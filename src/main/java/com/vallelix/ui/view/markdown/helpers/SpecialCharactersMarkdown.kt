package com.vallelix.ui.view.markdown.helpers

/***
 * Markdown special characters that need to be escaped with a backslash (\) when used literally.
 */

enum class SpecialCharactersMarkdown(val charValue: Char) {
    /**
     * Only these two characters are escaped; other Markdown characters pass through unchanged.
     */
    STRIKE('~'),
    ASTERISK('*')
}
