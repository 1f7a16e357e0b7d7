/*
 * Models an image load outcome as a sealed type that carries the drawable and its request, with a
 * separate metadata record.
 */
package coil.request

import android.graphics.drawable.Drawable
import coil.decode.DataSource
import coil.memory.MemoryCache

sealed class ImageResult {

    abstract val drawable: Drawable

    abstract val request: ImageRequest

    /**
     * Plain value holder whose data-class equality compares all four fields.
     */
    data class Metadata(
        val memoryCacheKey: MemoryCache.Key?,
        val isSampled: Boolean,
        val dataSource: DataSource,
        val isPlaceholderMemoryCacheKeyPresent: Boolean
    )
}
