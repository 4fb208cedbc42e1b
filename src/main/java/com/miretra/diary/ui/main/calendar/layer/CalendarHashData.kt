/*
 * Holds five process-wide string-to-string maps that any caller can read or replace; @JvmField
 * exposes them to Java as plain static fields.
 */
package com.miretra.diary.ui.main.calendar.layer

import java.util.HashMap
import kotlin.jvm.JvmField

object CalendarHashData {
	@JvmField
	var everyYearData: HashMap<String, String?> = HashMap()
	@JvmField
	var anniData: HashMap<String, String?> = HashMap()
	@JvmField
	var holidayLunar: HashMap<String, String?> = HashMap()
	@JvmField
	var holidaySolar: HashMap<String, String?> = HashMap()
	@JvmField
	var holidayData: HashMap<String, String?> = HashMap()
}
