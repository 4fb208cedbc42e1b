/*
 * Copies each checkbox change in a multi-choice dialog into the shared array, indexed by the
 * tapped item's position.
 */
package log.ui.listeners

import android.content.DialogInterface

class LogTypeCheckListener(val checkedLogTypes: BooleanArray) : DialogInterface.OnMultiChoiceClickListener {
	override fun onClick(dialog: DialogInterface?, which: Int, isChecked: Boolean) {
		checkedLogTypes[which] = isChecked
	}
}
