package com.vallelix.viewmodel.rx

/**
 * Marker of an intent a screen posts to its view model.
 */
interface Action
