package com.vallelix.feature.header

/** A result that carries part of the state of a screen whose results are of type T. */
interface PartialInteractorState<out T>
