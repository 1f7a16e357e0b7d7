package com.vallelix.storage.repository.news

/**
 * The standard library stops at component5; these let arrays of up to twelve elements be
 * destructured, and a shorter array throws IndexOutOfBounds.
 */
internal operator fun <T> Array<T>.component6(): T = get(5)

internal operator fun <T> Array<T>.component7(): T = get(6)

internal operator fun <T> Array<T>.component8(): T = get(7)

internal operator fun <T> Array<T>.component9(): T = get(8)

internal operator fun <T> Array<T>.component10(): T = get(9)

internal operator fun <T> Array<T>.component11(): T = get(10)

internal operator fun <T> Array<T>.component12(): T = get(11)
