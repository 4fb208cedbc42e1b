/*
 * Empty marker class with no data; instances are equal only to themselves.
 */
package com.miretra.diary.uiModel

class UiPictureNoItemModel
