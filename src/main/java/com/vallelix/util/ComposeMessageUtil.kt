/*
 * Builds attachment request lists for a message from two sources: attachments already on the model
 * and uploads started while composing. Each category (images, files, videos) has an existing
 * collector that matches attachment models by class and a new collector that filters uploads by
 * uploadType. The combined collector returns existing items first, then new ones.
 */
package com.vallelix.util

import com.vallelix.module.data.model.api.request.MessageAttachmentRequest
import com.vallelix.module.data.model.domain.FileModel
import com.vallelix.module.data.model.domain.HasAttachmentsModel
import com.vallelix.module.data.model.domain.HasUploadsModel
import com.vallelix.module.data.model.domain.ImageModel
import com.vallelix.module.data.model.domain.UploadModel
import com.vallelix.module.data.model.domain.VideoModel

/**
 * Existing images come first in the result, followed by newly uploaded ones.
 */
fun <T> T.collectImages(): List<MessageAttachmentRequest> where T : HasAttachmentsModel, T : HasUploadsModel =
    collectExistingImages() + collectNewImages()

fun <T> T.collectExistingImages(): List<MessageAttachmentRequest> where T : HasAttachmentsModel, T : HasUploadsModel =
    attachments.filterIsInstance<ImageModel>()
        .map { MessageAttachmentRequest(it.eid) }

fun <T> T.collectNewImages(): List<MessageAttachmentRequest> where T : HasAttachmentsModel, T : HasUploadsModel =
    uploads.filter { it.uploadType == "image" }
        .map { it.state }
        .filterIsInstance<UploadModel.State.Finished>()
        .map { MessageAttachmentRequest(it.uploadEid) }

fun <T> T.collectFiles(): List<MessageAttachmentRequest> where T : HasAttachmentsModel, T : HasUploadsModel =
    collectExistingFiles() + collectNewFiles()

fun <T> T.collectExistingFiles(): List<MessageAttachmentRequest> where T : HasAttachmentsModel, T : HasUploadsModel =
    attachments.filterIsInstance<FileModel>()
        .map { MessageAttachmentRequest(it.eid) }

fun <T> T.collectNewFiles(): List<MessageAttachmentRequest> where T : HasAttachmentsModel, T : HasUploadsModel =
    uploads.filter { it.uploadType == null || it.uploadType == "file" }
        .map { it.state }
        .filterIsInstance<UploadModel.State.Finished>()
        .map { MessageAttachmentRequest(it.uploadEid) }

fun <T> T.collectExistingVideos(): List<MessageAttachmentRequest> where T : HasAttachmentsModel, T : HasUploadsModel =
    attachments.filterIsInstance<VideoModel>()
        .map { MessageAttachmentRequest(it.eid) }

fun <T> T.collectNewVideos(): List<MessageAttachmentRequest> where T : HasAttachmentsModel, T : HasUploadsModel =
    uploads.filter { it.uploadType == "video" }
        .map { it.state }
        .filterIsInstance<UploadModel.State.Finished>()
        .map { MessageAttachmentRequest(it.uploadEid) }

fun <T> T.collectVideos(): List<MessageAttachmentRequest> where T : HasAttachmentsModel, T : HasUploadsModel =
    collectExistingVideos() + collectNewVideos()
