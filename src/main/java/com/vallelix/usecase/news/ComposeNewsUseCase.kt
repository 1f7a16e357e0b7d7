/*
 * Publishes a stored news draft and then logs an analytics event for the posted item. execute
 * combines the draft flow with the feature-toggle flow, turns the pair into a request with
 * generateRequest, and sends it as an edit or a create. It then waits and fetches the posted item,
 * and the fetch listener logs upload counts and settings. Only the first combined emission is
 * processed, and the draft is removed through onSuccessfulCompletion once the flow finishes.
 */
package com.vallelix.usecase.news

import androidx.annotation.VisibleForTesting
import com.vallelix.api.webservice.NewsService
import com.vallelix.extensions.isToday
import com.vallelix.module.data.model.api.response.MessageResponse.Status
import com.vallelix.feature.news.usecase.GetNewsDetailUseCase
import com.vallelix.module.data.model.api.request.MessageAttachmentRequest
import com.vallelix.module.data.model.api.request.MessageRecipientRequest
import com.vallelix.module.data.model.api.request.NewMessageRequest
import com.vallelix.module.data.model.domain.ComposeNewsModel
import com.vallelix.module.data.model.domain.NewsModel
import com.vallelix.module.data.model.domain.RecipientModel
import com.vallelix.module.data.model.domain.RestrictableModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.storage.repository.CacheOptions
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleRepositoryCo
import com.vallelix.storage.repository.message.MessageRepository
import com.vallelix.storage.repository.news.ComposeNewsRepository
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.kvi.Event
import com.vallelix.util.collectFiles
import com.vallelix.util.collectImages
import com.vallelix.util.collectVideos
import com.vallelix.util.onSuccessfulCompletion
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.take
import javax.inject.Inject

/**
 * Holds no mutable state, so each call to execute builds its own flow.
 */
class ComposeNewsUseCase @Inject constructor(
    private val newsService: NewsService,
    private val composeNewsRepository: ComposeNewsRepository,
    private val getNewsDetailUseCase: GetNewsDetailUseCase,
    private val analyticsWrapper: AnalyticsWrapper,
    private val featureToggleRepositoryCo: FeatureToggleRepositoryCo
) {
    /**
     * Emits the posted item's eid and whether the draft held a video. Nothing runs until the flow
     * is collected.
     */
    fun execute(networkEid: String, newsEid: String, editing: Boolean): Flow<Pair<String, Boolean>> {
        return composeNewsRepository.getNewsByEidFlow(newsEid).combine(
            featureToggleRepositoryCo.getCombinedTogglesFlow()
        ) { newsModel, featureToggles ->
            val newsRequest = generateRequest(newsModel, featureToggles)
            // An edit targets newsEid itself, so the draft eid must match the server item, while a
            // create takes the new eid from the service response.
            val newsItemEid = if (editing) {
                newsService.editNews(networkEid, newsEid, newsRequest)
                newsEid
            } else {
                newsService.createNews(networkEid, newsRequest).eid
            }

            // hasVideo only goes back to the caller. hasMedia also counts attachments and only
            // picks the wait length in onPostingNewsDone.
            val hasVideo = newsModel.uploads.any { it.uploadType == "video" }
            val hasMedia = newsModel.uploads.isNotEmpty() || newsModel.attachments.isNotEmpty()
            val recipient = newsModel.recipients.firstOrNull()
            val isCommentable = newsModel.restrictionState == RestrictableModel.State.OPEN

            // This suspends inside the combine block, so the pair reaches the collector only after
            // the wait, 3000 ms with media and 100 ms without.
            onPostingNewsDone(newsItemEid, networkEid, hasMedia, recipient, newsModel.uploads, isCommentable)

            newsItemEid to hasVideo
        }.take(1).onSuccessfulCompletion {
            composeNewsRepository.deleteNews(newsEid)
        }
    }

    private suspend fun onPostingNewsDone(
        newsEid: String,
        networkEid: String,
        hasMedia: Boolean,
        recipient: RecipientModel?,
        uploads: List<UploadModel>,
        isCommentable: Boolean
    ) {
        // Waits longer when media was attached before fetching the posted item.
        delay(if (hasMedia) 3000 else 100)
        // Fetches with CacheOptions.UPDATE_ONLY; its result only drives the analytics listener and
        // is not returned.
        sendFetchNewsItemRequest(newsEid, networkEid, recipient, uploads, isCommentable)
    }

    private fun sendFetchNewsItemRequest(
        newsEid: String,
        networkEid: String,
        recipient: RecipientModel?,
        uploads: List<UploadModel>,
        isCommentable: Boolean
    ) {
        // The insertion order is kept and duplicates are dropped: a group recipient "g1" in
        // network "n1" gives [g1, n1], any other recipient type gives [g1], and a null recipient
        // or eid gives an empty set.
        val groupEids: MutableSet<String> = LinkedHashSet()
        recipient?.eid?.let { eid ->
            groupEids.add(eid)
            if (recipient.type.type == "group") {
                groupEids.add(networkEid)
            }
        }
        getNewsDetailUseCase.getNewsDetails(
            networkEid,
            newsEid,
            CacheOptions.UPDATE_ONLY,
            object : GetNewsDetailUseCase.Listener {
                override fun onSuccess(newsModel: NewsModel, origin: MessageRepository.ResultOrigin) {
                    // Counts come from the draft's uploads, not the fetched model: video, image,
                    // image gives 1 video, 2 images and 0 files. Other upload types are not
                    // counted.
                    val videos = uploads.count { it.uploadType == "video" }
                    val images = uploads.count { it.uploadType == "image" }
                    val files = uploads.count { it.uploadType == "file" }
                    val metadata = mapOf(
                        "Acknowledgement needed" to newsModel.isAcknowledgeable.toString(),
                        "Amount images" to images.toString(),
                        "Amount videos" to videos.toString(),
                        "Amount files" to files.toString(),
                        "Commenting enabled" to isCommentable.toString()
                    )

                    analyticsWrapper.logEvent(Event.SimpleEvent("Create a news article", metadata))
                }

                // noop
                override fun onFailure(throwable: Throwable) {}
            },
            groupEids
        )
    }

    @VisibleForTesting
    internal fun generateRequest(model: ComposeNewsModel, features: FeatureToggleModel): NewMessageRequest {
        // A non-blank htmlBody sends the trimmed plain body only if losing formatting was
        // acknowledged and null otherwise. A null or blank htmlBody always sends the trimmed body.
        val body = if (!model.htmlBody.isNullOrBlank() && model.loseFormattingAcknowledged) {
            model.body.trim()
        } else if (!model.htmlBody.isNullOrBlank() && !model.loseFormattingAcknowledged) {
            null
        } else {
            model.body.trim()
        }
        // True unless the state is NOT_COMMENTABLE or NO_INTERACTIONS, so OPEN and NOT_REACTABLE
        // give true. This value is sent as isCommentable.
        val commentingDisabled = model.restrictionState != RestrictableModel.State.NOT_COMMENTABLE &&
            model.restrictionState != RestrictableModel.State.NO_INTERACTIONS

        // With the toggle off, null leaves isReactable unset. Otherwise it is true unless the
        // state is NOT_REACTABLE or NO_INTERACTIONS.
        val reactionsDisabled = if (!features.separateCommentsAndReaction) {
            null
        } else {
            model.restrictionState != RestrictableModel.State.NOT_REACTABLE &&
                model.restrictionState != RestrictableModel.State.NO_INTERACTIONS
        }

        // ZZZZZ prints the offset with a colon, such as +02:00, or Z at zero offset. A null
        // publishAt gives a null date.
        val dateString = model.publishAt?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"))
        val recipientsRequest = model.recipients.map { MessageRecipientRequest(it.eid, it.type.type) }
        val isAcknowledgeable = model.isAcknowledgeable
        val newsTitle = model.title.trim()
        val statusString = model.publishAt.mapStatus()
        // Images and files share one files list, while videos travel separately.
        val uploadFileRequests = model.collectImages() + model.collectFiles()
        val videoRequests = model.collectVideos()

        val mainImageEid = model.headerEid
        // A header attachment is sent only when the draft has a headerEid.
        val headerImage = if (mainImageEid != null) MessageAttachmentRequest(mainImageEid) else null

        return NewMessageRequest(
            messageType = "news",
            body = body,
            markdownBody = null,
            isCommentable = commentingDisabled,
            isReactable = reactionsDisabled,
            isAcknowledgeable = isAcknowledgeable,
            title = newsTitle,
            status = statusString,
            publishAt = dateString,
            recipients = recipientsRequest,
            files = uploadFileRequests,
            videos = videoRequests,
            headerBackground = headerImage
        )
    }

    /**
     * A null publishAt or one for which isToday is true maps to PUBLISHED, and any other day maps
     * to SCHEDULED.
     */
    private fun ZonedDateTime?.mapStatus(): String {
        return if (this != null && !this.isToday) Status.SCHEDULED.value else Status.PUBLISHED.value
    }
}
