/*
 * Contract for message models that expose attachment counts: a total, plus files, images and
 * videos.
 */
package com.vallelix.module.data.model.domain

interface HasNumAttachmentsModel : MessageModel {
    val numAttachments: Int
    val numFiles: Int
    val numImages: Int
    val numVideos: Int
}
