/*
 * Wraps a picture's file reference string; two instances are equal when the strings match.
 */
package com.miretra.diary.uiModel

data class UiPictureItemModel(val fileUri: String)
