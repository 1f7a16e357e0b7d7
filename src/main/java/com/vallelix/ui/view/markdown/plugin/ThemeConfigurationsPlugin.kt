/*
 * Markwon plugin that colours links with NetworkColors' link colour and removes their underline.
 * Instances come only from create().
 */
package com.vallelix.ui.view.markdown.plugin

import com.vallelix.util.NetworkColors
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.core.MarkwonTheme

class ThemeConfigurationsPlugin private constructor() : AbstractMarkwonPlugin() {

    override fun configureTheme(builder: MarkwonTheme.Builder) {
        super.configureTheme(builder)
        builder.linkColor(NetworkColors.getInstance().networkLinkColor)
        builder.isLinkUnderlined(false)
    }

    companion object {
        fun create(): ThemeConfigurationsPlugin {
            return ThemeConfigurationsPlugin()
        }
    }
}
