/*
 * Keeps an in-memory table of uploads keyed by id and publishes it to RxJava and coroutine
 * subscribers. Every write takes a lock, changes the table, and pushes it to both the
 * BehaviorSubject and the shared flow. Readers map the table to one upload or to one message's
 * uploads and skip repeats. The map instance is usually changed in place and re-emitted, so
 * subscribers compare the derived values rather than the map.
 */
package com.vallelix.usecase.uploader

import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.vallelix.dagger.IoScheduler
import com.vallelix.module.data.model.domain.UploadModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UploadRepository @Inject constructor(@IoScheduler private val scheduler: Scheduler) {

    private val uploadsLock = ReentrantLock()
    private val uploads = BehaviorSubject.createDefault(ConcurrentHashMap<Long, UploadModel>())
    /**
     * Replay of 1 lets a new flow collector get the current table at once, like the subject's
     * latest value.
     */
    private val uploadsFlow = MutableSharedFlow<ConcurrentHashMap<Long, UploadModel>>(replay = 1, extraBufferCapacity = 64)
    private val uploadIdCounter = AtomicLong(-1)
    /**
     * Each read of this getter uses up an id: the counter starts at -1, so reads return 0, 1, 2
     * and so on.
     */
    val nextUploadId: Long get() = uploadIdCounter.addAndGet(1)

    init {
        // Seeds the flow with the subject's starting empty map, so collectors don't wait for the
        // first write.
        uploads.value?.let { uploadsFlow.tryEmit(it) }
    }

    fun observeUploadById(id: Long): Observable<Optional<UploadModel>> {
        // The lookup runs on the injected scheduler, and a repeat is dropped only if the looked-up
        // Optional is unchanged.
        return uploads.observeOn(scheduler)
            .map { uploads -> uploads[id].toOptional() }
            .distinctUntilChanged()
    }

    fun getUploadByIdFlow(id: Long): Flow<Optional<UploadModel>> = uploadsFlow.asSharedFlow()
        .map { uploadMap -> uploadMap[id].toOptional() }
        .distinctUntilChanged()

    /**
     * Ids increase as uploads are created through nextUploadId, so sorting by id gives creation
     * order.
     */
    fun observeUploadByMessageId(messageId: String): Observable<List<UploadModel>> {
        return uploads.observeOn(scheduler)
            .map { uploads -> uploads.values.filter { it.messageId == messageId }.sortedBy { it.id } }
            .distinctUntilChanged()
    }

    fun getUploadByMessageIdFlow(messageId: String): Flow<List<UploadModel>> = uploadsFlow.asSharedFlow()
        .map { uploadMap -> uploadMap.values.filter { it.messageId == messageId }.sortedBy { it.id } }
        .distinctUntilChanged()

    /**
     * Removes matching uploads, and an unknown messageEid leaves everything in place.
     */
    fun clearUploads(messageEid: String, existingOnly: Boolean = false) {
        uploadsLock.withLock {
            val uploads = uploads.value!!
            // filterNotTo keeps entries that fail the test, so matches are dropped. With
            // existingOnly, an upload of this message where existing is false survives.
            val elementsToKeep = uploads.filterNotTo(ConcurrentHashMap<Long, UploadModel>()) {
                if (existingOnly) {
                    it.value.messageId == messageEid && it.value.existing
                } else {
                    it.value.messageId == messageEid
                }
            }
            // tryEmit never suspends, so it can run under the lock from ordinary non-coroutine
            // code.
            uploadsFlow.tryEmit(elementsToKeep)
            this.uploads.onNext(elementsToKeep)
        }
    }

    fun saveNewUploads(uploadModels: List<UploadModel>) {
        uploadsLock.withLock {
            val uploads = uploads.value!!
            // An id already in the table is overwritten by the new model.
            uploadModels.forEach {
                uploads[it.id] = it
            }
            uploadsFlow.tryEmit(uploads)
            this.uploads.onNext(uploads)
        }
    }

    internal fun saveNewUpload(
        fileUri: String,
        messageId: String,
        name: String,
        size: Long,
        mimeType: String,
        extra: String?
    ): Long {
        return uploadsLock.withLock {
            val uploads = uploads.value!!

            // New uploads always start in Scheduled state, with a freshly taken id.
            val uploadModel = UploadModel(
                nextUploadId,
                messageId = messageId,
                name = name,
                mimeType = mimeType,
                localUri = fileUri,
                size = size,
                extra = extra,
                state = UploadModel.State.Scheduled
            )

            uploads[uploadModel.id] = uploadModel
            uploadsFlow.tryEmit(uploads)
            this.uploads.onNext(uploads)
            // This return leaves saveNewUpload from inside the inline withLock, and the lock is
            // still released.
            return uploadModel.id
        }
    }

    internal fun onFailed(id: Long) {
        uploadsLock.withLock {
            val uploads = uploads.value!!
            // An unknown id returns early, so nothing is emitted and no entry is created.
            val model = uploads[id] ?: return
            val updatedModel = model.copy(state = UploadModel.State.Failed)
            uploads[id] = updatedModel
            uploadsFlow.tryEmit(uploads)
            this.uploads.onNext(uploads)
        }
    }

    internal fun onFinished(id: Long, uploadEid: String) {
        uploadsLock.withLock {
            val uploads = uploads.value!!
            val model = uploads[id] ?: return
            uploads[id] = model.copy(state = UploadModel.State.Finished(uploadEid))
            uploadsFlow.tryEmit(uploads)
            this.uploads.onNext(uploads)
        }
    }

    internal fun onStarted(id: Long) {
        uploadsLock.withLock {
            val uploads = uploads.value!!
            val model = uploads[id] ?: return
            // Starting resets progress to 0, whatever state the upload was in before.
            uploads[id] = model.copy(state = UploadModel.State.InProgress(0))
            uploadsFlow.tryEmit(uploads)
            this.uploads.onNext(uploads)
        }
    }

    internal fun deleteUpload(id: Long) {
        uploadsLock.withLock {
            val uploads = uploads.value!!
            // Removing an absent id still re-emits the table, and readers filter out the repeat.
            uploads.remove(id)
            uploadsFlow.tryEmit(uploads)
            this.uploads.onNext(uploads)
        }
    }
}
