/*
 * Turns the event composer's UI calls into actions tagged with the draft's eid, and folds the
 * interactor's results into ComposeEventState through stateReducer. init must run first, because
 * the lateinit networkEid and eventEid are read by nearly every action builder and throw when
 * unset. Header-image actions come from ComposeHeaderImageViewModelDelegate.Imp through the same
 * postAction, and their results go to reduceHeaderImage. OneShot fields carry events the screen
 * consumes once; plain fields hold lasting state.
 */
package com.vallelix.feature.compose.event

import android.net.Uri
import com.vallelix.controller.adapter.delegates.renderers.events.EventDateTimeRenderer.EventDateTimeType
import com.vallelix.feature.header.CoverImage
import com.vallelix.feature.header.Events
import com.vallelix.feature.header.HeaderImageResults
import com.vallelix.feature.header.ShowCoverImageMenu
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.delegates.composer.ComposeHeaderImageViewModelDelegate
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import java.time.LocalDateTime
import java.util.UUID
import javax.inject.Inject

/**
 * Drafts a new event, or an existing one when the screen is given its eid. Every edit is posted as
 * an action and stored by the interactor's repository under the event eid; a new event gets a
 * local eid until it is created.
 */
class ComposeEventViewModel @Inject constructor(
    interactor: ComposeEventInteractor,
    private val headerImageDelegate: ComposeHeaderImageViewModelDelegate.Imp,
) : CoViewModel<Action, Result, ComposeEventState>(interactor),
    ComposeHeaderImageViewModelDelegate by headerImageDelegate {

    /**
     * Set only by init; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var networkEid: String
    /**
     * Either the edited event's eid or a random UUID for a new draft; whether it is set is what
     * marks init as done.
     */
    private lateinit var eventEid: String
    /**
     * True only when init got an eid; it picks EditEvent or CreateEvent on send.
     */
    private var isEditing = false

    init {
        // Gives the delegate this view model's postAction, so header-image actions reach the same
        // interactor and reducer as the rest.
        headerImageDelegate.postAction = { postAction(it) }
    }

    // Called on every onCreate; the draft is set up only once per view model.
    fun init(networkEid: String, eventEid: String?) {
        // Later calls keep the first eid and ignore all their arguments, even a different
        // networkEid.
        if (::eventEid.isInitialized) return
        this.networkEid = networkEid
        this.isEditing = eventEid != null
        // A new draft gets a random UUID string as its local eid.
        this.eventEid = eventEid ?: UUID.randomUUID().toString()
        postAction(ComposeEventActions.SubscribeToEvent(this.eventEid))
        // The editing flag comes back as InitEventDone, which copies it into state.isEditing.
        postAction(ComposeEventActions.InitEvent(this.eventEid, isEditing))
    }

    /**
     * Before init this returns true, since isEditing starts false.
     */
    fun isComposingNewEvent() = !isEditing

    /** Without user eids the current user becomes the recipient. */
    fun getUserRecipient(userEids: List<String>? = null) =
        postAction(ComposeEventActions.LoadUser(eventEid, userEids))

    /**
     * Posts only networkEid; the InitRecipientSucceed or InitRecipientFailed result sets
     * isRecipientGroupsLoaded.
     */
    fun initRecipient() = postAction(ComposeEventActions.InitRecipient(networkEid))

    fun loadDefaultRecipient() = postAction(ComposeEventActions.LoadDefaultRecipient(eventEid, networkEid))

    fun selectRecipient(recipientEid: String) =
        postAction(ComposeEventActions.LoadRecipient(eventEid, networkEid, recipientEid))

    fun removeRecipient() = postAction(ComposeEventActions.RemoveRecipient(eventEid))

    /**
     * Carries no eid; its result becomes a one-shot dateTimePickerIntent for the screen.
     */
    fun openDatePicker(type: EventDateTimeType) = postAction(ComposeEventActions.OpenDateTimePicker(type))

    fun onDateTimeSelected(date: LocalDateTime, type: EventDateTimeType) =
        postAction(ComposeEventActions.DateTimeSelected(eventEid, date, type))

    fun setAllDay(isAllDay: Boolean) = postAction(ComposeEventActions.AllDayChanged(eventEid, isAllDay))

    fun saveEventTitle(title: String) = postAction(ComposeEventActions.SaveTitle(eventEid, title))

    fun saveEventLocation(location: String?) = postAction(ComposeEventActions.SaveLocation(eventEid, location))

    fun saveEventBody(body: String?) = postAction(ComposeEventActions.SaveBody(eventEid, body))

    fun saveHeaderBackgroundEid(headerBackgroundEid: String?) =
        postAction(ComposeEventActions.SaveHeaderBackground(eventEid, headerBackgroundEid))

    /**
     * Comes back as OnUpdateStatus and replaces state.status.
     */
    fun updateCanCreateEventStatus(status: ComposeEventState.Status) =
        postAction(ComposeEventActions.UpdateStatus(status))

    /**
     * The branch is fixed by init: e.g. init with a null eventEid sends CreateEvent with the UUID
     * draft eid. Both EventCreated and EventEdited set status to SENDING_SUCCEED.
     */
    fun onSendClicked() = postAction(
        if (isEditing) {
            ComposeEventActions.EditEvent(networkEid, eventEid)
        } else {
            ComposeEventActions.CreateEvent(networkEid, eventEid)
        }
    )

    /**
     * status and isEditing are not passed here, so they keep ComposeEventState's own defaults.
     */
    override fun getDefaultState() = ComposeEventState(
        showCoverImageMenu = OneShot.empty(),
        events = OneShot.empty(),
        dateTimePickerIntent = OneShot.empty(),
        lastCapturedCoverImageEmptyFile = null,
        lastCapturedCoverImageFile = null,
        lastCroppedCoverImageFile = null,
        cropAbleImage = OneShot.empty(),
        coverImage = null,
        eventModel = null,
        headerBackgroundEid = OneShot.empty(),
        selectRecipient = OneShot.empty(),
        isRecipientGroupsLoaded = false,
        error = OneShot.empty(),
    )

    /**
     * Results not listed below leave the state unchanged through the else branch.
     */
    override fun stateReducer(): (ComposeEventState, Result) -> ComposeEventState = { state, result ->
        when (result) {
            is ComposeEventResult.LoadEventSucceed -> state.copy(eventModel = result.composeEvent)
            is ComposeEventResult.InitEventDone -> state.copy(isEditing = result.isEditingEvent)
            // Matched without is, so this compares by equality with the single value.
            ComposeEventResult.InitRecipientSucceed -> state.copy(isRecipientGroupsLoaded = true)
            ComposeEventResult.InitRecipientFailed -> state.copy(isRecipientGroupsLoaded = false)
            is ComposeEventResult.OpenDateTimePicker -> state.copy(dateTimePickerIntent = OneShot(result.eventDateTimeType))
            is ComposeEventResult.OnUpdateStatus -> state.copy(status = result.status)
            is ComposeEventResult.EventCreated,
            is ComposeEventResult.EventEdited -> state.copy(status = ComposeEventState.Status.SENDING_SUCCEED)
            is ComposeEventResult.Error -> state.copy(error = OneShot(result.error))
            is HeaderImageResults -> reduceHeaderImage(state, result)
            else -> state
        }
    }

    /**
     * This when has no else branch, so it must name every HeaderImageResults case.
     */
    private fun reduceHeaderImage(state: ComposeEventState, result: HeaderImageResults): ComposeEventState = when (result) {
        // Delete is offered when there is a local cover image or a stored header URL; e.g. an
        // edited event with a header URL but no new image can still delete.
        HeaderImageResults.ShowHeaderImageMenu -> state.copy(
            showCoverImageMenu = OneShot(
                ShowCoverImageMenu(isDeleteEnabled = (state.coverImage?.uri ?: state.eventModel?.headerBackgroundUrl) != null)
            )
        )
        HeaderImageResults.OpenCaptureImageAttachment -> state.copy(events = OneShot(Events.CAPTURE_HEADER_IMAGE))
        HeaderImageResults.OpenSelectImageAttachment -> state.copy(events = OneShot(Events.SELECT_HEADER_IMAGE))
        is HeaderImageResults.HeaderImageCaptureStarted -> state.copy(lastCapturedCoverImageEmptyFile = result.file)
        // Ignored when no capture was started: the empty file saved by HeaderImageCaptureStarted
        // becomes both the captured file and the crop source.
        HeaderImageResults.ImageCaptureDone -> state.lastCapturedCoverImageEmptyFile?.let { file ->
            state.copy(
                lastCapturedCoverImageFile = file,
                cropAbleImage = OneShot(CoverImage(Uri.fromFile(file).toString())),
            )
        } ?: state
        is HeaderImageResults.OpenImageCropper -> state.copy(cropAbleImage = OneShot(CoverImage(result.uri)))
        is HeaderImageResults.OnImageCropDone -> state.copy(coverImage = CoverImage(result.uri))
        is HeaderImageResults.UploadHeaderImageDone -> state.copy(headerBackgroundEid = OneShot(result.eid.orEmpty()))
        is HeaderImageResults.UploadHeaderImageError -> state.copy(
            coverImage = null,
            error = result.error?.let { OneShot(it) } ?: state.error,
        )
        // Clears only the local cover image; the header URL in eventModel is left as it is.
        HeaderImageResults.DeleteHeaderImage -> state.copy(coverImage = null)
    }
}
