/*
 * Navigation request that carries a full file model and the eid of its network.
 */
package com.vallelix.ui.navigation

import com.vallelix.module.data.model.domain.FileModel

data class FileDownload(
    val fileModel: FileModel,
    val networkEid: String
) : NavigateTo
