/*
 * Results emitted to the view beyond plain navigation.
 */
package com.vallelix.viewmodel.delegates.htmlbody

import com.vallelix.viewmodel.rx.Result

sealed class HtmlBodyResult : Result {
    object RequestStoragePermission : HtmlBodyResult()
    object FileDownloadStarted : HtmlBodyResult()
}
