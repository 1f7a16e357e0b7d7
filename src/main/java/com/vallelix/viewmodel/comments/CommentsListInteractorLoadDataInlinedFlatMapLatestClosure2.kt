/*
 * Loads one page of comments or replies for a LoadData action and reports it as results: loading
 * started first, then whether more pages exist, then loading finished. The Optional value passed
 * in is not used; only the action and the interactor's use cases decide what is fetched.
 */
package com.vallelix.viewmodel.comments

import com.gojuno.koptional.Optional
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class CommentsListInteractorLoadDataInlinedFlatMapLatestClosure2(
    private val action: CommentsListAction.LoadData,
    private val interactor: CommentsListInteractor,
) : suspend (FlowCollector<CommentsListResult>, Optional<*>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<CommentsListResult>, value: Optional<*>) {
        val results = flow<CommentsListResult> {
            // Replies of a comment are loaded when a parent comment is given, else the comments themselves
            val hasMore = if (action.parentCommentEid != null) {
                with(interactor) {
                    getCommentRepliesUseCase.execute(
                        action.networkEid,
                        action.parentEid,
                        action.parentCommentEid,
                        action.offset,
                    )
                }
            } else {
                with(interactor) {
                    getCommentsUseCase.execute(action.networkEid, action.parentEid, action.offset)
                }
            }
            emit(CommentsListResult.HasMoreChanged(hasMore))
        }.onStart {
            emit(CommentsListResult.LoadingStarted)
        }.catch {
            emit(CommentsListResult.LoadingFailed)
            emit(CommentsListResult.Error(it))
        }.onCompletion {
            // Runs after a success and after a caught failure alike, so each load ends with
            // LoadingFinished.
            emit(CommentsListResult.LoadingFinished)
        }
        collector.emitAll(results)
    }
}
