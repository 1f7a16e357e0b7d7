package com.vallelix.controller.adapter.delegates.renderers

/**
 * Puts one part of a model on views it was given at construction.
 */
interface Rendererer<T> {
    /**
     * Replaces what the views show with this item's part; the views were fixed when the renderer
     * was built.
     */
    fun render(item: T)
}
