package com.vallelix.viewmodel.rx

/**
 * Marker of an outcome an interactor hands to a view model's reducer.
 */
interface Result {
    /**
     * Progress outcomes any interactor can emit besides its screen's own result types.
     */
    object Progress : Result
    object ProgressFinished : Result
}
