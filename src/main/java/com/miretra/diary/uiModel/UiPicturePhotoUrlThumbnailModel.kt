/*
 * Holds a thumbnail's file name and storage URL, with deletion enabled unless the caller passes
 * false.
 */
package com.miretra.diary.uiModel

data class UiPicturePhotoUrlThumbnailModel(val fileName: String,
                                           val storageUrl: String,
                                           val enableDelete: Boolean = true)
