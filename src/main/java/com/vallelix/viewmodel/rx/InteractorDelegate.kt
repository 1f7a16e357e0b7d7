package com.vallelix.viewmodel.rx

/**
 * Handles a share of a screen's actions for the interactor that owns it.
 */
interface InteractorDelegate<in A : Any, out R : Any> : Interactor<A, R>
