/*
 * Outcomes of loading a custom page: either its body, icon, title and model, or the error that
 * stopped loading.
 */
package com.vallelix.ui.activities.custompage

import com.vallelix.module.data.model.domain.PageModel
import com.vallelix.viewmodel.rx.Result

sealed class PageResult : Result {
    data class PageLoaded(
        val body: String,
        val icon: String,
        val title: String,
        val pageModel: PageModel
    ) : PageResult()

    data class PageLoadingError(val error: Throwable) : PageResult()
}
