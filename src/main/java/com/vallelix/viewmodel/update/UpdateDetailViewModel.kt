/*
 * Drives the detail screen for a single update, turning results into UpdateState through
 * stateReducer. A loaded result fills either the update tile or, when no update is present, the
 * app-update tile; loading and error flags change separately. Message actions are handed to
 * MessageActionsViewModelDelegate, which is given this view model's postAction at construction.
 * The outcomes of those actions come back as MessageDetailResult values that become one-time
 * error, navigation or snackbar events. Translating also reloads the update in expanded form.
 */
package com.vallelix.viewmodel.update

import javax.inject.Inject

import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.Reactable
import com.vallelix.ui.models.mappers.TimelineUiMessageMappers
import com.vallelix.usecase.StringProvider
import com.vallelix.util.Logger
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.delegates.messageactions.MessageActionsViewModelDelegate
import com.vallelix.viewmodel.delegates.messageactions.MessageDetailResult
import com.vallelix.viewmodel.delegates.messageactions.PinResult
import com.vallelix.viewmodel.rx.Action
import com.vallelix.viewmodel.rx.OneShot
import com.vallelix.viewmodel.rx.Result
import java.time.LocalDateTime

class UpdateDetailViewModel @Inject constructor(
    interactor: UpdateInteractor,
    private val uiMessageMapper: TimelineUiMessageMappers,
    private val logger: Logger,
    private val messageActionsViewModelDelegate: MessageActionsViewModelDelegate.Impl,
    private val stringProvider: StringProvider,
) : CoViewModel<Action, Result, UpdateState>(interactor),
    MessageActionsViewModelDelegate by messageActionsViewModelDelegate {

    init {
        // Gives the delegate this view model's postAction, so any action it posts joins the same
        // pipeline whose results reach stateReducer.
        messageActionsViewModelDelegate.setPostAction(::postAction)
    }

    /**
     * Each branch returns a fresh copy of the current state. Results with no branch are logged and
     * leave the state unchanged.
     */
    override fun stateReducer(): (UpdateState, Result) -> UpdateState =
        { state, result ->
            when (result) {
                is UpdateResult.LoadingSucceed -> {
                    // Read once because both the update branch and the app-update branch pass the
                    // same list to the mapper.
                    val pronounsList = result.pronounsList
                    // A non-null update wins, and appUpdate is then ignored. This branch does not
                    // touch isLoading; LoadingFinished clears it. For example, LoadingStarted,
                    // LoadingSucceed and LoadingFinished in turn leave isLoading true, then still
                    // true, then false.
                    result.update?.let { update ->
                        state.copy(
                            update = uiMessageMapper.mapToUpdateTileUiModel(
                                update = update,
                                translation = result.translation,
                                featureToggleModel = result.featureToggleModel,
                                networkResponse = result.networkResponse,
                                pronouns = pronounsList,
                            ),
                        )
                    } ?: run {
                        // This fallback runs only when update is null. If appUpdate is also null,
                        // the reducer throws instead of returning a state.
                        result.appUpdate?.let { appUpdate ->
                            state.copy(
                                appUpdate = uiMessageMapper.mapToAppUpdateTileUiModel(
                                    update = appUpdate,
                                    translation = result.translation,
                                    pronouns = pronounsList,
                                ),
                            )
                        } ?: throw RuntimeException("Unexpected UpdateResult")
                    }
                }

                is UpdateResult.LoadingFailed -> state.copy(
                    isLoading = false,
                    isError = true,
                )

                // Posted on every load, including the reload that translate starts, so the screen
                // shows progress again over the current tile.
                UpdateResult.LoadingStarted -> state.copy(
                    isLoading = true,
                    isError = false,
                )

                // isError is left as it is here. LoadingFailed sets it itself, and
                // LoadingStarted is the only place that clears it.
                UpdateResult.LoadingFinished -> state.copy(
                    isLoading = false,
                )

                // region MessageDetailResult
                is MessageDetailResult.Error ->
                    state.copy(
                        error = OneShot(result.error),
                    )

                is MessageDetailResult.Navigation ->
                    state.copy(
                        navigateTo = OneShot(result.navigateTo),
                    )

                // The snackbar text is read while reducing, through the success-text getters at
                // the end of this class. It is wrapped in OneShot so the event is delivered once.
                // The three branches below follow the same pattern.
                MessageDetailResult.MessageReported ->
                    state.copy(
                        showSnackbar = OneShot(getReportMessageSuccessText()),
                    )

                MessageDetailResult.UserReported -> state.copy(
                    showSnackbar = OneShot(getReportUserSuccessText()),
                )

                MessageDetailResult.MessageBlocked -> state.copy(
                    showSnackbar = OneShot(getBlockMessageSuccessText()),
                )

                MessageDetailResult.UserBlocked -> state.copy(
                    showSnackbar = OneShot(getBlockUserSuccessText()),
                )
                // endregion MessageDetailResult

                else -> {
                    // Only the result's simple class name is logged, not its contents.
                    logger.report("Unhandled result: ${result::class.java.simpleName}")
                    // An equal copy is returned, so an unknown result changes nothing the screen
                    // reads.
                    state.copy()
                }
            }
        }

    /**
     * Every call builds a new state. It starts with isLoading true, so the screen
     * shows progress before the first LoadData result.
     */
    override fun getDefaultState(): UpdateState =
        UpdateState(
            isLoading = true,
            isError = false,
            update = null,
            appUpdate = null,
            error = OneShot.empty(),
            navigateTo = OneShot.empty(),
            showSnackbar = OneShot.empty(),
        )

    // region messages actions
    override fun handleUrlClick(
        url: String,
    ) {
        messageActionsViewModelDelegate.handleUrlClick(url)
    }

    /**
     * The delegate runs first. The reload then uses expanded = true, and the next LoadingSucceed
     * passes its translation into the tile mapper.
     */
    override fun translate(networkEid: String, messageEid: String) {
        messageActionsViewModelDelegate.translate(networkEid, messageEid)
        loadUpdate(networkEid, messageEid, true)
    }

    /**
     * Only posts LoadData; the state changes come back later as UpdateResult values through
     * stateReducer. expanded is false unless the caller asks for it.
     */
    fun loadUpdate(networkEid: String, updateEid: String, expanded: Boolean = false) {
        postAction(UpdateAction.LoadData(networkEid, updateEid, expanded))
    }

    /**
     * Like most overrides in this region, this passes its arguments unchanged to the same delegate
     * the class already delegates to with `by`. The explicit override only matters where extra
     * steps are added, as translate does.
     */
    override fun blockMessage(networkEid: String, messageEid: String) {
        messageActionsViewModelDelegate.blockMessage(networkEid, messageEid)
    }

    override fun blockUser(networkEid: String, userEid: String) {
        messageActionsViewModelDelegate.blockUser(networkEid, userEid)
    }

    override fun changeCommentable(networkEid: String, messageEid: String, commentable: Boolean) {
        messageActionsViewModelDelegate.changeCommentable(networkEid, messageEid, commentable)
    }

    override fun changeLocked(
        networkEid: String,
        messageEid: String,
        messageType: MessageModel.Type,
        locked: Boolean,
    ) {
        messageActionsViewModelDelegate.changeLocked(networkEid, messageEid, messageType, locked)
    }

    /**
     * This overload takes the Reactable object, while the one below takes the message eid plus an
     * explicit reacted flag.
     */
    override fun changeReaction(
        networkEid: String,
        message: Reactable,
        reactionType: ReactableModel.ReactionType,
    ) {
        messageActionsViewModelDelegate.changeReaction(networkEid, message, reactionType)
    }

    override fun changeReaction(
        networkEid: String,
        messageEid: String,
        reacted: Boolean,
        reactionType: ReactableModel.ReactionType,
    ) {
        messageActionsViewModelDelegate.changeReaction(
            networkEid,
            messageEid,
            reacted,
            reactionType,
        )
    }

    override fun changeSubscribed(networkEid: String, messageEid: String, subscribed: Boolean) {
        messageActionsViewModelDelegate.changeSubscribed(networkEid, messageEid, subscribed)
    }

    override fun delete(
        networkEid: String,
        messageEid: String,
        messageType: MessageModel.Type,
    ) {
        messageActionsViewModelDelegate.delete(networkEid, messageEid, messageType)
    }

    override fun downloadFile(networkEid: String, model: AttachmentUiModel.File) {
        messageActionsViewModelDelegate.downloadFile(networkEid, model)
    }

    override fun duplicate(networkEid: String, messageEid: String, messageType: MessageModel.Type) {
        messageActionsViewModelDelegate.duplicate(networkEid, messageEid, messageType)
    }

    /**
     * Returns the delegate's text as is; this view model adds nothing for pin results.
     */
    override fun getPinResultMessage(pinResult: PinResult): String {
        return messageActionsViewModelDelegate.getPinResultMessage(pinResult)
    }

    override fun openEditMessage(
        messageEid: String,
        messageType: MessageModel.Type,
    ) {
        messageActionsViewModelDelegate.openEditMessage(messageEid, messageType)
    }

    override fun openRecipients(networkEid: String, messageEid: String) {
        messageActionsViewModelDelegate.openRecipients(networkEid, messageEid)
    }

    /**
     * time is nullable and is forwarded as is, null included; the delegate decides what a null
     * time means.
     */
    override fun pin(
        networkEid: String,
        messageEid: String,
        time: LocalDateTime?,
        messageType: MessageModel.Type,
    ) {
        messageActionsViewModelDelegate.pin(networkEid, messageEid, time, messageType)
    }

    /**
     * Unlike translate, this triggers no reload, so the tile keeps whatever translation the last
     * LoadingSucceed mapped.
     */
    override fun removeTranslation(messageEid: String) {
        messageActionsViewModelDelegate.removeTranslation(messageEid)
    }

    override fun reportMessage(networkEid: String, messageEid: String) {
        messageActionsViewModelDelegate.reportMessage(networkEid, messageEid)
    }

    override fun reportUser(networkEid: String, userEid: String) {
        messageActionsViewModelDelegate.reportUser(networkEid, userEid)
    }

    override fun unpin(networkEid: String, messageEid: String) {
        messageActionsViewModelDelegate.unpin(networkEid, messageEid)
    }

    /**
     * These four text getters are called from stateReducer when the matching MessageDetailResult
     * arrives. Any change to the delegate's wording therefore shows up in the snackbars.
     */
    override fun getBlockMessageSuccessText(): String {
        return messageActionsViewModelDelegate.getBlockMessageSuccessText()
    }

    override fun getBlockUserSuccessText(): String {
        return messageActionsViewModelDelegate.getBlockUserSuccessText()
    }

    override fun getReportMessageSuccessText(): String {
        return messageActionsViewModelDelegate.getReportMessageSuccessText()
    }

    override fun getReportUserSuccessText(): String {
        return messageActionsViewModelDelegate.getReportUserSuccessText()
    }
    // endregion message actions
}
