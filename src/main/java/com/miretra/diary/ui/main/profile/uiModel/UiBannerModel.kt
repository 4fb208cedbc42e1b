/*
 * Immutable banner data: title, subtitle, a link string and a drawable resource id.
 */
package com.miretra.diary.ui.main.profile.uiModel

import androidx.annotation.DrawableRes

data class UiBannerModel(val title: String, val subtitle: String, val url: String, @DrawableRes val id: Int)
