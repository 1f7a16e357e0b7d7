package com.vallelix.viewmodel.rx

/**
 * Handles a share of a screen's actions for the interactor that owns it.
 */
interface CoInteractorDelegate<in A, out R> : CoInteractor<A, R>
