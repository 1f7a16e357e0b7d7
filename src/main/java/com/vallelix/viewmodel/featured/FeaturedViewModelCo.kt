/*
 * Holds the featured screen's state: each public method posts an action carrying the stored
 * network id, and stateReducer folds every FeaturedResult into a copy of the previous
 * FeaturedState. A successful load is split into two lists, URL links and downloadable files,
 * keeping each entry's title. Navigation, failure and invalid-URL events are stored as OneShot
 * values next to the loading flags.
 */
package com.vallelix.viewmodel.featured

import javax.inject.Inject

import com.vallelix.module.data.model.domain.LinkValue
import com.vallelix.ui.models.FileUiModel
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import java.text.DateFormat

class FeaturedViewModelCo @Inject constructor(
	featuredInteractor: FeaturedInteractorCo,
	sharedStorageUtils: SharedStorageUtils
) : CoViewModel<FeaturedAction, FeaturedResult, FeaturedState>(featuredInteractor) {

	/**
	 * Read once at construction; the !! throws if storage holds no network id, so every action
	 * posted below reuses this value.
	 */
	private var networkEid = sharedStorageUtils.getNetworkEid()!!

	/**
	 * Starts in loading mode with empty lists, so the screen shows progress before the first
	 * result arrives.
	 */
	override fun getDefaultState(): FeaturedState = FeaturedState(
		isLoading = true,
		links = emptyList(),
		files = emptyList(),
		isError = false,
		navigateToUrl = OneShot.empty(),
		fileDownloadFailed = OneShot.empty(),
		nonValidUrl = OneShot.empty(),
		navigateToFilePreview = OneShot.empty()
	)

	/**
	 * LoadingSucceed replaces only the lists and leaves isLoading unchanged; the flag is cleared
	 * only by LoadingFinished or LoadingFailed.
	 */
	override fun stateReducer(): (FeaturedState, FeaturedResult) -> FeaturedState = { prevState, partialState ->
		when (partialState) {
			is FeaturedResult.LoadingFailed -> prevState.copy(isLoading = false, isError = true)
			// Clears isError so that a retry hides the earlier error while loading.
			FeaturedResult.LoadingStarted -> prevState.copy(isLoading = true, isError = false)
			// Leaves isError as it is, so a failure reported earlier stays visible.
			FeaturedResult.LoadingFinished -> prevState.copy(isLoading = false)
			is FeaturedResult.LoadingSucceed -> prevState.copy(
				links = collectLinks(partialState),
				files = collectFiles(partialState)
			)
			is FeaturedResult.OpenUrl -> prevState.copy(navigateToUrl = OneShot(partialState.uri))
			is FeaturedResult.FileDownloadFailed -> prevState.copy(fileDownloadFailed = OneShot(Unit))
			is FeaturedResult.NotValidUrl -> prevState.copy(nonValidUrl = OneShot(partialState.uri))
			is FeaturedResult.OpenFilePreview -> prevState.copy(
				navigateToFilePreview = OneShot(
					FileUiModel(
						title = partialState.fileName,
						fileEid = "",
						mimeType = partialState.mimeType,
						description = "",
						url = partialState.fileUrl
					) to partialState.networkEid
				)
			)
		}
	}

	/**
	 * A null hubEid is passed through unchanged, in the same way as in loadData.
	 */
	fun initialize(hubEid: String?) {
		postAction(FeaturedAction.SubscribeToData(networkEid, hubEid))
	}

	fun loadData(hubEid: String?) {
		postAction(FeaturedAction.LoadData(networkEid, hubEid))
	}

	fun previewFile(file: FileUiModel) {
		postAction(FeaturedAction.PreviewFile(file.url, file.title, file.mimeType, networkEid))
	}

	fun openLink(link: LinkUiModel) {
		postAction(FeaturedAction.OpenLink(link.url))
	}

	/**
	 * Keeps only FileModel entries and formats their modification date into the description, for
	 * example a long date followed by a short time.
	 */
	private fun collectFiles(succeed: FeaturedResult.LoadingSucceed) =
		succeed.links
			.filter { it.linkValue is LinkValue.FileModel }
			.map {
				val fileModel = it.linkValue as LinkValue.FileModel
				FileUiModel(
					title = it.title,
					fileEid = fileModel.fileEid,
					mimeType = fileModel.mimeType,
					description = formatter.format(fileModel.dateModified),
					url = fileModel.url
				)
			}

	/**
	 * Keeps only UrlModel entries; a LinkValue of any other kind appears in neither list.
	 */
	private fun collectLinks(succeed: FeaturedResult.LoadingSucceed) =
		succeed.links
			.filter { it.linkValue is LinkValue.UrlModel }
			.map { LinkUiModel(it.linkId, it.title, (it.linkValue as LinkValue.UrlModel).url) }

	companion object {
		/**
		 * One formatter in the default locale, shared by all instances.
		 */
		val formatter: DateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT)
	}
}
