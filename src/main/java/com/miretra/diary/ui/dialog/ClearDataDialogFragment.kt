/*
 * Asks the user to confirm, then clears all diary tables. The local uid is kept across the wipe.
 */
package com.miretra.diary.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.miretra.diary.R

class ClearDataDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance() =
            ClearDataDialogFragment().apply {
                // Empty Bundle, because the dialog takes no parameters.
                arguments = Bundle().apply {

                }
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()

        return AlertDialog.Builder(requireContext())
            .setTitle(context.getText(R.string.settings_title_clear_data))
            .setMessage(context.getText(R.string.settings_clear_data_dialog_text))
            .setPositiveButton(R.string.settings_clear_dialog_ok) { _,_ ->
                val localUid = DiaryServerUtils.getLocalUid(context)
                // The uid is read before the tables are cleared and written back afterwards.
                // Without this, the clear could drop it.
                DiaryDBUtils.clearAllDiaryTables()
                DiaryServerUtils.setLocalUid(localUid, context)
                dismiss()
            }
            .setNegativeButton(R.string.common_cancel, null)
            .create()
    }
}
