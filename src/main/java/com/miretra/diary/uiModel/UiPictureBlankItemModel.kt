package com.miretra.diary.uiModel

/**
 * Empty marker class with no data; instances are equal only to themselves.
 */
class UiPictureBlankItemModel
