package com.vallelix.viewmodel

/**
 * Marks an activity whose fragments talk to it through a shared [FragmentBridgeViewModel].
 */
interface BridgeViewModel
