package com.vallelix.api

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * Glide's annotation processor generates GlideApp and GlideRequest in this package from this module.
 */
@GlideModule
class VallelixAppGlideModule : AppGlideModule()
