/*
 * Serves as one click listener for two different dialogs, and which public constructor built it
 * decides the behavior. One dialog fills the gender field of RecordProfileFragment from a list
 * pick. The other turns checked log levels into a filter string for LogFragment. The private
 * constructor stores a kind tag with the labels, an untyped value and the fragment, and onClick
 * casts value and fragment back by that tag.
 */
package com.miretra.diary.ui.main.profile

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import garbenex.lib.log.logger.L
import garbenex.lib.log.ui.LogFragment
import garbenex.lib.log.ui.setting.LogSettingProvider

class DialogChoiceListener : DialogInterface.OnClickListener {

    /**
     * 0 for the gender picker and 1 for the log-level picker; onClick treats any value other than
     * 0 as the log-level case.
     */
    val kind:Int
    val labels:Array<String>
    /**
     * Holds the names array for kind 0 or the BooleanArray of checked states for kind 1, and its
     * real type is recovered only by the cast in onClick.
     */
    val value:Any
    val fragment: Fragment

    private constructor(kind: Int, labels: Array<String>, value:Any, fragment: Fragment) {
        this.kind = kind
        this.labels = labels
        this.value = value
        this.fragment = fragment
    }

    constructor(labels:Array<String>, names:Array<String>, fragment: RecordProfileFragment) :
            this(0, labels, names, fragment)

    constructor(checkedLogTypes: BooleanArray, logLevelArray: Array<String>, fragment: LogFragment) :
            this(1, logLevelArray, checkedLogTypes, fragment)


    @Suppress("UNCHECKED_CAST")
    override fun onClick(di: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                val fragment = fragment as RecordProfileFragment
                val labels = labels
                val names = value as Array<String>
                L.d("newValue : ${labels[i]}")
                // The field gets names[i], while labels[i] appears only in the L.d call; both
                // arrays are read at the same clicked position i.
                fragment.binding.genderEditText.setText(names[i])
                // Only the gender case dismisses; the log-level case leaves its dialog open.
                di.dismiss()
            }
            else -> {
                val fragment = fragment as LogFragment
                val logLevelArray = labels
                val checkedLogTypes = value as BooleanArray
                // Joins the labels of checked entries in index order with no separator, so checked
                // [true,false,true,false,false] with labels A..E gives "AC"; only indexes 0
                // through 4 are read.
                var newChoice = ""
                (0..4).forEach { index ->
                    if (checkedLogTypes[index]) {
                        newChoice += logLevelArray[index]
                    }
                }

                // The new string is both saved in the setting provider and pushed to the view
                // model, so the stored and the applied filter match.
                val settingProvider: LogSettingProvider = fragment.settingProvider
                settingProvider.logFilterLevel = newChoice
                fragment.viewModel.setFilterLevel(newChoice)

            }
        }

    }


}
