/*
 * Declares two enum constants, CAPTURE_HEADER_IMAGE and SELECT_HEADER_IMAGE, with no fields or
 * behaviour of their own.
 */
package com.vallelix.feature.header

enum class Events {
  CAPTURE_HEADER_IMAGE,
  SELECT_HEADER_IMAGE,
}
