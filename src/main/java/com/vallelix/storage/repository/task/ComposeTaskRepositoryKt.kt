/*
 * Extends array destructuring past the standard library's component5 to a sixth, seventh and
 * eighth value.
 */
@file:JvmName("ComposeTaskRepositoryKt")

package com.vallelix.storage.repository.task

internal operator fun <T> Array<out T>.component6(): T {
  // An array with fewer than six elements throws ArrayIndexOutOfBoundsException here.
  return this[5]
}

internal operator fun <T> Array<out T>.component7(): T {
  return this[6]
}

internal operator fun <T> Array<out T>.component8(): T {
  return this[7]
}
