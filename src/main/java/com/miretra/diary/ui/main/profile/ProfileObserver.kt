/*
 * Drives the profile screen from three streams, with the constructor's kind choosing how each
 * value is cast and applied: 0 is the item summary that builds the tag and mood cards, 1 is a
 * native ad load result, and anything else is user info. The summary path rebuilds the adapter
 * list and then fills one ad slot at position 0. It reuses an ad or loading row already shown,
 * takes a queued ad from DiaryApplication, or starts a remote-config ad request. The ad path
 * replaces whatever sits at position 0, counting on a loading row being there.
 */
package com.miretra.diary.ui.main.profile

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.miretra.diary.DiaryApplication
import com.miretra.diary.R
import com.miretra.diary.data.db.entity.TagItem
import com.miretra.diary.data.db.entity.UserInfoItem
import com.miretra.diary.data.repository.remoteconfig.network.response.AdsOrderResponse
import com.miretra.diary.ui.main.profile.uiModel.UiBannerModel
import com.miretra.diary.ui.main.profile.uiModel.UiCardItemModel
import com.miretra.diary.ui.main.profile.uiModel.UiProfileGroupItemModel
import com.miretra.diary.ui.main.profile.uiModel.UiProfileMoodItemModel
import com.miretra.diary.ui.main.profile.uiModel.UiProfileTagItemModel
import com.miretra.diary.uiModel.UiAdLoadingModel
import com.miretra.diary.uiModel.UiDividerItemExpandableModel
import com.google.android.gms.ads.nativead.NativeAd
import garbenex.lib.getProviderEmail
import garbenex.lib.domain.GetItemSummaryListTask
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.ifJson
import garbenex.lib.utils.resource.Resource

class ProfileObserver(private val fragment: ProfileFragment, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val resource = value as Resource<GetItemSummaryListTask.ResultParams>
                // The progress bar is shown only while loading; success and error both hide it.
                if (resource.isLoading()) {
                    fragment.binding.contentProgressBar.visibility = View.VISIBLE
                } else {
                    fragment.binding.contentProgressBar.visibility = View.GONE
                }
                if (resource.isSuccess()) {
                    val result = resource.data!!
                    val dataList = mutableListOf<Any>()
                    // Group id 0 is the tag card; its children are a divider followed by ranked
                    // tag rows.
                    UiProfileGroupItemModel(
                        0,
                        R.drawable.icon_tag_18,
                        fragment.getString(R.string.mypage_tag),
                        fragment.getString(R.string.mypage_more),
                    ).apply {
                        val colorDivider = ContextCompat.getColor(fragment.requireContext(), R.color.gray_bom_gray_20)
                        val padding = fragment.requireContext().resources.getDimension(R.dimen.padding_24).toInt()
                        val bottomPadding = fragment.requireContext().resources.getDimension(R.dimen.padding_8).toInt()
                        add(UiDividerItemExpandableModel(colorDivider, padding, 0, padding, bottomPadding))

                        // Only TagItem entries of the mixed result list feed this card; Pair
                        // entries go to the mood card.
                        val tagList = result.list.filterIsInstance<TagItem>().toMutableList()
                        // Pad the tag chart with placeholder entries up to three rows
                        for (i in tagList.size until 3) {
                            // With one real tag the loop adds two placeholders named by
                            // mypage_no_tags with count 0; with three or more the range is empty,
                            // so nothing is added and nothing is trimmed.
                            tagList.add(TagItem(fragment.getString(R.string.mypage_no_tags)).apply {
                                count = 0
                            })
                        }

                        // Ranks are 1-based positions, so rows keep the order of result.list, and
                        // count is narrowed with toInt().
                        addAll(tagList.mapIndexed { index, item ->
                            UiProfileTagItemModel(index + 1, item.name, item.count.toInt())
                        })
                    }.also {
                        dataList.add(UiCardItemModel(it))
                    }

                    // Group id 1 is the mood card, built with the same divider as the tag card.
                    UiProfileGroupItemModel(
                        1,
                        R.drawable.icon_mood_18,
                        fragment.getString(R.string.mypage_mood),
                        fragment.getString(R.string.mypage_more),
                    ).apply {
                        val colorDivider = ContextCompat.getColor(fragment.requireContext(), R.color.gray_bom_gray_20)
                        val padding = fragment.requireContext().resources.getDimension(R.dimen.padding_24).toInt()
                        val bottomPadding = fragment.requireContext().resources.getDimension(R.dimen.padding_8).toInt()
                        add(UiDividerItemExpandableModel(colorDivider, padding, 0, padding, bottomPadding))

                        // Mood rows come from the Pair entries, with first read as the name and
                        // second as the count.
                        val moodList = result.list.filterIsInstance<Pair<*, *>>().toMutableList()
                        // Pad the mood chart with empty entries up to three rows
                        for (i in moodList.size until 3) {
                            // A placeholder pair has an empty name and a count of 0.
                            moodList.add(Pair("", 0))
                        }

                        // A first value that is not a String becomes an empty name, while second
                        // is cast straight to Int.
                        addAll(moodList.mapIndexed { index, pair ->
                            UiProfileMoodItemModel(index + 1, pair.first as? String ?: "", pair.second as Int)
                        })
                    }.also {
                        dataList.add(UiCardItemModel(it))
                    }

                    fragment.binding.totalDiaryCountTextView.text = result.totalDiaryCount.toString()
                    fragment.binding.favoriteDiaryCountTextView.text = result.totalFavoriteCount.toString()
                    L.d("setDataList")
                    // adapter update하기 전에 ads || null 확보한다
                    val admobNativeAd = fragment.viewAdapter.getDataList<Any>().filterIsInstance<NativeAd>().firstOrNull()
                    val uiAdLoadingModel = fragment.viewAdapter.getDataList<Any>().filterIsInstance<UiAdLoadingModel>().firstOrNull()
                    fragment.viewAdapter.setDataList(dataList)

                    // Slot priority is an existing NativeAd first. Next, only when no loading row
                    // existed, comes a queued ad from the application and then the remote-config
                    // request. An existing loading row is simply reinserted.
                    if (admobNativeAd != null) {
                        fragment.viewAdapter.insertData(0, admobNativeAd)
                    } else if (uiAdLoadingModel == null) {

                        (fragment.application as? DiaryApplication)?.admobNativeList?.poll()?.let {
                            L.d("Add diary_list_admob_native")

                            // Any ad the fragment held is destroyed before being replaced, so
                            // admobNativeAd tracks only the ad now in the list.
                            if (fragment.admobNativeAd != null) {
                                fragment.admobNativeAd?.destroy()
                                fragment.admobNativeAd = null
                            }
                            fragment.admobNativeAd = it
                            fragment.viewAdapter.insertData(0, it)

                            // Leaves onChanged here, skipping the remote-config request below.
                            return
                        }
                        L.d("uiAdLoadingModel == null")
                        // Reached when no ad or loading row was shown and poll gave nothing; the
                        // ads order id goes through ifJson with AdsOrderResponse and a
                        // ProfileClickHandler with code 1.
                        fragment.remoteConfig.getAdsOrderId().ifJson(AdsOrderResponse::class.java, ProfileClickHandler(fragment, 1))
                    } else {
                        fragment.viewAdapter.insertData(0, uiAdLoadingModel)
                    }
                }
            }
            1 -> {
                val resource = value as Resource<List<NativeAd>>
                if (resource.isSuccess()) {
                    val nativeAd = resource.data!!.firstOrNull()
                    // Set even to null when the list is empty.
                    fragment.admobNativeAd = nativeAd
                    if (nativeAd != null) {
                        // Position 0 is taken to hold the loading row, which is swapped for the
                        // ad.
                        fragment.viewAdapter.removeData(0)
                        fragment.viewAdapter.insertData(0, nativeAd)
                    } else {
                        fragment.viewAdapter.removeData(0) // loading model
                        // An empty success falls back to the in-house banner built from string and
                        // drawable resources.
                        fragment.viewAdapter.insertData(
                            0,
                            UiBannerModel(
                                title = fragment.getString(R.string.ads_banner_inhouse_headline),
                                subtitle = fragment.getString(R.string.ads_banner_inhouse_body),
                                url = fragment.getString(R.string.ads_banner_inhouse_url),
                                id = R.drawable.image_area_143_x_80,
                            )
                        )
                    }
                } else if (resource.isError()) {
                    // An error gets the same in-house banner, while a still-loading resource
                    // changes nothing.
                    fragment.viewAdapter.removeData(0) // loading model
                    fragment.viewAdapter.insertData(
                        0,
                        UiBannerModel(
                            title = fragment.getString(R.string.ads_banner_inhouse_headline),
                            subtitle = fragment.getString(R.string.ads_banner_inhouse_body),
                            url = fragment.getString(R.string.ads_banner_inhouse_url),
                            id = R.drawable.image_area_143_x_80,
                        )
                    )
                }
            }
            else -> {
                val resource = value as Resource<UserInfoItem>
                // User info is applied only when a user is signed in; otherwise the views are left
                // as they are.
                if (resource.isSuccess() && fragment.auth.currentUser != null) {
                    val userData = resource.data
                    // Get nickName
                    val nickName = userData?.nickName
                    // A null or empty nickname shows the mypage_no_nickname text instead.
                    if (nickName?.isNotEmpty() == true) {
                        fragment.binding.displayNameTextView.text = nickName
                    } else {
                        fragment.binding.displayNameTextView.text = fragment.getString(R.string.mypage_no_nickname)
                    }
                    // The email falls back to an empty string when getProviderEmail gives null.
                    fragment.binding.emailTextView.text = fragment.auth.currentUser.getProviderEmail() ?: ""
                }
            }
        }
    }
}
