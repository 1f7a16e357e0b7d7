package com.vallelix.storage.repository

/**
 * Lets arrays destructure past five items; arrays shorter than nine throw when such a position is
 * read.
 */
operator fun <T> Array<T>.component6() = this[5]
operator fun <T> Array<T>.component7() = this[6]
operator fun <T> Array<T>.component8() = this[7]
operator fun <T> Array<T>.component9() = this[8]
