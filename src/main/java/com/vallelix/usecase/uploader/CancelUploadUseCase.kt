package com.vallelix.usecase.uploader

import com.vallelix.dagger.IoScheduler
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import javax.inject.Inject

class CancelUploadUseCase @Inject constructor(
    private val uploadRepository: UploadRepository,
    @IoScheduler private val ioScheduler: Scheduler
) {
    // Only removes the stored upload; a running request is not cancelled
    fun execute(uploadId: Long): Completable = Completable.fromCallable {
        // Runs on the IO scheduler because deleting touches storage.
        uploadRepository.deleteUpload(uploadId)
    }.subscribeOn(ioScheduler)
}
