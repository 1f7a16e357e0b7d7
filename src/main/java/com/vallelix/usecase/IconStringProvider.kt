/*
 * Resolves icon strings from string resources through the injected Context, with one getter per
 * icon. Every call reads the resource again, and nothing is cached.
 */
package com.vallelix.usecase

import android.content.Context
import nl.vallelix.ritualsconnect.R
import javax.inject.Inject

class IconStringProvider @Inject constructor(val context: Context) {

  fun getGlobe(): String {
    return context.getString(R.string.fa_globe)
  }

  fun getBuilding(): String {
    return context.getString(R.string.fa_building)
  }

  fun getSitemap(): String {
    return context.getString(R.string.fa_sitemap)
  }

  fun getUsers(): String {
    return context.getString(R.string.fa_users)
  }

  fun getUser(): String {
    return context.getString(R.string.fa_user)
  }

}
