/*
 * Holds the fixed key, zero, that UserInfoItem uses as its default id.
 */
package com.miretra.diary.data.db.entity

const val CURRENT_USER_INFO_ITEM_ID = 0
