/*
 * Extension functions with no shared state convert diary, month, year, header, tag, user info and
 * reminder entities into UI models, and turn some UI models back into entities. Expandable
 * variants carry child rows: the diary and year versions add the child list as it is, while the
 * month version converts each child diary item and keeps its expanded flag. Month mappers that
 * take a color IntArray and an icon TypedArray pick both by month, and the diary asUiModel
 * variants copy their list fields into new mutable lists.
 */
package com.miretra.diary.uiModel

import android.content.res.TypedArray

import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.db.entity.DiaryItemExpandable
import com.miretra.diary.data.db.entity.DiaryMonthHeaderItem
import com.miretra.diary.data.db.entity.DiaryMonthItemExpandable
import com.miretra.diary.data.db.entity.DiaryYearHeaderItem
import com.miretra.diary.data.db.entity.DiaryYearItemExpandable
import com.miretra.diary.data.db.entity.ReminderItem
import com.miretra.diary.data.db.entity.TagItem
import com.miretra.diary.data.db.entity.UserInfoItem
import com.miretra.diary.ui.main.diarylist.uiModel.UiDiaryItemExpandableModel
import com.miretra.diary.ui.main.diarylist.uiModel.UiDiaryMonthItemExpandableModel
import com.miretra.diary.ui.main.diarylist.uiModel.UiDiaryYearItemExpandableModel

//Diary
fun DiaryItemExpandable.asExpandableUiModel(): UiDiaryItemExpandableModel {
    // List fields are passed by reference, and the entity's children are added to the new
    // expandable model without conversion.
    return UiDiaryItemExpandableModel(
        date = date,
        id = id,
        title = title,
        content = content,
        weathers = weathers,
        moods = moods,
        tags = tags,
        images = images,
        imagesUrl = imagesUrl,
        createdTime = createdTime,
        modifiedTime = modifiedTime,
        isFavorite = isFavorite,
        isDeleted = isDeleted,
        isUploading = isUploading,
        workId = workId
    ).apply {
        addAll(childList)
    }
}

fun DiaryItem.asUiModel(): UiDiaryItemModel {
    // toMutableList gives each list field a fresh copy, so edits to the UI model's lists leave the
    // entity's lists untouched.
    return UiDiaryItemModel(
        date = date,
        id = id,
        title = title,
        content = content,
        weathers = weathers.toMutableList(),
        moods = moods.toMutableList(),
        tags = tags.toMutableList(),
        images = images.toMutableList(),
        imagesUrl = imagesUrl.toMutableList(),
        createdTime = createdTime,
        modifiedTime = modifiedTime,
        isFavorite = isFavorite,
        isDeleted = isDeleted,
        isUploading = isUploading,
        workId = workId
    )
}

fun UiDiaryItemModel.asExpandableUiModel(): UiDiaryItemExpandableModel {
    // The result has no children, since the flat UI model has none to carry.
    return UiDiaryItemExpandableModel(
        date = date,
        id = id,
        title = title,
        content = content,
        weathers = weathers,
        moods = moods,
        tags = tags,
        images = images,
        imagesUrl = imagesUrl,
        createdTime = createdTime,
        modifiedTime = modifiedTime,
        isFavorite = isFavorite,
        isDeleted = isDeleted,
        isUploading = isUploading,
        workId = workId
    )
}

fun UiDiaryItemExpandableModel.asUiModel(): UiDiaryItemModel {
    // Any children of the expandable model are dropped; only the row's own fields are copied.
    return UiDiaryItemModel(
        date = date,
        id = id,
        title = title,
        content = content,
        weathers = weathers.toMutableList(),
        moods = moods.toMutableList(),
        tags = tags.toMutableList(),
        images = images.toMutableList(),
        imagesUrl = imagesUrl.toMutableList(),
        createdTime = createdTime,
        modifiedTime = modifiedTime,
        isFavorite = isFavorite,
        isDeleted = isDeleted,
        isUploading = isUploading,
        workId = workId
    )
}

//DiaryMonthItemModel
fun DiaryMonthItemExpandable.asExpandableUiModel(
    colorResList: IntArray,
    backgroundIconResList: TypedArray
): UiDiaryMonthItemExpandableModel {
    // Month value m selects index m - 1, so a March date (3) reads index 2, and both arrays need
    // at least twelve entries to cover December. The caller owns the TypedArray; it is only read
    // here, not recycled.
    return UiDiaryMonthItemExpandableModel(
        date = date,
        count = count,
        weatherCount = weatherCount,
        moodCount = moodCount,
        backgroundColor = colorResList[(date.month.value - 1)],
        backgroundIconDrawable = backgroundIconResList.getDrawable(date.month.value - 1)
    ).apply {
        // Each child is cast to DiaryItemExpandable, so a child of any other type throws
        // ClassCastException here.
        addAll(this@asExpandableUiModel.childList.map { item -> (item as DiaryItemExpandable).asExpandableUiModel() })
        isExpanded = this@asExpandableUiModel.isExpanded
    }
}

fun DiaryMonthItemExpandable.asUiModel(): UiDiaryMonthItemModel {
    // Background color and icon stay null because no resource arrays are given.
    return UiDiaryMonthItemModel(
        date = date,
        count = count,
        weatherCount = weatherCount,
        moodCount = moodCount,
        backgroundColor = null,
        backgroundIconDrawable = null
    )
}

fun UiDiaryMonthItemModel.asExpandableUiModel(): DiaryMonthItemExpandable {
    // The background fields are not carried back to the entity.
    return DiaryMonthItemExpandable(
        date = date,
        count = count,
        weatherCount = weatherCount,
        moodCount = moodCount,
    )
}

//YearDate
fun DiaryYearItemExpandable.asExpandableUiModel(): UiDiaryYearItemExpandableModel {
    // Unlike the month mapper, these children are added without conversion.
    return UiDiaryYearItemExpandableModel(
        date = date,
    ).apply {
        addAll(childList)
    }
}

fun DiaryYearItemExpandable.asUiModel(): UiDiaryYearItemModel {
    return UiDiaryYearItemModel(
        date = date,
    )
}

fun UiDiaryYearItemModel.asExpandableUiModel(): DiaryYearItemExpandable {
    return DiaryYearItemExpandable(
        date = date,
    )
}

//HeaderItem
fun DiaryYearHeaderItem.asUiModel(): UiDiaryYearItemModel {
    // A year header maps to the same UI model as a year row and carries only the date.
    return UiDiaryYearItemModel(
        date = date,
    )
}

fun DiaryMonthHeaderItem.asUiModel(
    colorResList: IntArray,
    backgroundIconResList: TypedArray
): UiDiaryMonthItemModel {
    // This uses the same month-indexed color and icon lookup as the expandable month mapper, but
    // adds no children.
    return UiDiaryMonthItemModel(
        date = date,
        count = count,
        weatherCount = weatherCount,
        moodCount = moodCount,
        backgroundColor = colorResList[(date.month.value - 1)],
        backgroundIconDrawable = backgroundIconResList.getDrawable(date.month.value - 1)
    )
}

//Tags
fun TagItem.asUiModel(): UiTagItemModel {
    return UiTagItemModel(
        name = name,
        id = id,
        createdTime = createdTime,
        modifiedTime = modifiedTime,
        count = count,
        isDeleted = isDeleted,
    )
}

//UserInfo
fun UserInfoItem.asUiModel(): UiUserInfoItemModel {
    return UiUserInfoItemModel(
        nickName = nickName,
        createdTime = createdTime,
        modifiedTime = modifiedTime,
        birthday = birthday,
        gender = gender
    )
}

//ReminderItem
fun ReminderItem.asUiModel(): UiReminderItemModel {
    return UiReminderItemModel(
        reminderType = reminderType,
        title = title,
        summary = summary,
        content = content,
        imageUrl = imageUrl,
        time = time,
        createdTime = createdTime,
        modifiedTime = modifiedTime,
        isDeleted = isDeleted
    )
}
