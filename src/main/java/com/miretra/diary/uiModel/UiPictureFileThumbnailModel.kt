/*
 * Wraps a thumbnail's file reference string; two instances are equal when the strings match.
 */
package com.miretra.diary.uiModel

data class UiPictureFileThumbnailModel(val fileUri: String)
