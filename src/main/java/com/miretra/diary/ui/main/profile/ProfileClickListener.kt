/*
 * A single click handler, whose mode is fixed when it is built, selects one profile screen action.
 * Modes 0–2 and 4–6 act on a RecordProfileFragment. Mode 3 works with any fragment, and every
 * other mode acts on a SignUpCompleteDialogFragment. Saving reads the name, birthday and gender
 * fields and converts the birthday and the shown gender name into stored values. It then hands
 * them to a one-off WorkManager job, whose progress is passed to UpdateProfileCompleteHandler.
 * Picking a birthday or gender opens a dialog, and that dialog's listener writes the result back
 * into the fragment.
 */
package com.miretra.diary.ui.main.profile

import android.content.DialogInterface
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.miretra.diary.R
import com.miretra.diary.data.db.converter.LocalDateConverter
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import garbenex.lib.utils.extension.closeSoftKeyboard
import garbenex.lib.worker.FirestoreUpdateUserProfileInFireStoreWorker
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException

/**
 * The fragment must be the type that the mode's branch casts to, otherwise a ClassCastException is
 * thrown. v is never read.
 */
class ProfileClickListener(private val fragment: Fragment, private val mode: Int) : (Any?) -> Unit {


    override fun invoke(v: Any?) {

        when(mode){
            // save the profile
            0->{
                val profileFragment = fragment as RecordProfileFragment
                profileFragment.activity?.closeSoftKeyboard()

                // The progress indicator stays on until showProgress(false) is called, as
                // UserInfoObserver does in mode 0.
                profileFragment.showProgress(true)
                val display_name = profileFragment.binding.displayNameEditText.text.toString()
                var birthdayDate: Long? = null
                try{
                    // The pattern matches what BirthdayDateSetListener and UserInfoObserver write,
                    // so "1995.07.20" parses to 1995-07-20 before LocalDateConverter turns it into
                    // a Long. Empty or malformed text throws DateTimeParseException and leaves
                    // birthdayDate null.
                    birthdayDate = LocalDateConverter.localDateToLong(LocalDate.parse(profileFragment.binding.birthdayEditText.text.toString(), DateTimeFormatter.ofPattern("yyyy.MM.dd")))
                }catch (e: DateTimeParseException){
                    // birthday stays null when the field is empty or malformed
                }
                val genderValues = profileFragment.resources.getStringArray(R.array.gender_select_array_values)
                val genderNames = profileFragment.resources.getStringArray(R.array.gender_select_array_names)
                val genderList = listOf(*genderNames)
                val gender = profileFragment.binding.genderEditText.text.toString()
                // The names and values arrays are parallel: the shown name's position picks the
                // stored value at the same index. Text that is empty or not in the names gives -1,
                // and gender is then sent as "".
                val index = genderList.indexOf(gender)
                val realGender = if (index!=-1){
                    genderValues[index]
                }else{
                    ""
                }
                val input = mapOf("display_name" to display_name, "birthday" to birthdayDate, "gender" to realGender)
                val updateProfileRequest:WorkRequest = OneTimeWorkRequestBuilder<FirestoreUpdateUserProfileInFireStoreWorker>().setInputData(Data.Builder().putAll(input).build()).build()
                // Without a context, no observer is attached and no job is enqueued.
                profileFragment.context?.let {
                    val workManager = WorkManager.getInstance(it)
                    // Watching is set up by request id before the job is enqueued. Collection runs
                    // in the fragment's lifecycleScope and ends when that scope is cancelled.
                    workManager
                            .getWorkInfoByIdLiveData(updateProfileRequest.id)
                            .asFlow()
                            .onEach { UpdateProfileCompleteHandler().invoke(it) }
                            .launchIn(profileFragment.lifecycleScope)
                    workManager.enqueue(updateProfileRequest)
                }


            }
            // close the screen
            1->{
                val profileFragment = fragment as RecordProfileFragment
                profileFragment.closeScreen()
            }
            // pick the birthday
            2->{
                val profileFragment = fragment as RecordProfileFragment
                // The picker opens at the stored birthday, or at 2000-01-01 when there is none.
                // The month is made zero-based here and turned back by +1 in
                // BirthdayDateSetListener; 1995-07-20 opens as year 1995, month 6, day 20.
                val dpd = DatePickerDialog.newInstance(
                        BirthdayDateSetListener(profileFragment),
                        profileFragment.birthday?.year ?: 2000,
                        (profileFragment.birthday?.monthValue?:1)-1,
                        profileFragment.birthday?.dayOfMonth ?: 1)
                dpd.show(profileFragment.childFragmentManager, "dialog")
            }
            // tap outside the fields
            3->{
                val dayFragment = fragment
                dayFragment.activity?.closeSoftKeyboard()
            }
            // clear the birthday
            4->{
                val profileFragment = fragment as RecordProfileFragment
                // Only the text is cleared, so saving sends a null birthday, but fragment.birthday
                // keeps its value and the picker still opens there.
                profileFragment.binding.birthdayEditText.setText("")
            }
            // pick the gender
            5->{
                val profileFragment = fragment as RecordProfileFragment
                val genderValues = fragment.resources.getStringArray(R.array.gender_select_array_values)
                val genderNames = fragment.resources.getStringArray(R.array.gender_select_array_names)
                val array = genderNames
                val gender = profileFragment.binding.genderEditText.text.toString()
                val act = profileFragment.requireActivity()
                val genderList = listOf(*array)

                // When the field is empty or holds an unknown name, this is -1, so no item is
                // pre-checked.
                val genderIndex: Int = genderList.indexOf(gender)

                val listener: DialogInterface.OnClickListener  = DialogChoiceListener(genderValues, genderNames, profileFragment)

                val builder = AlertDialog.Builder(act)
                val items = genderNames.toMutableList()
                val adapter = ArrayAdapter(act, R.layout.list_item_single_choise, items)
                builder.setSingleChoiceItems(adapter, genderIndex, listener)

                // Get the AlertDialog from create().
                val dialog = builder.create()

                // Now set the background color.
                val window = dialog.window
                window?.setBackgroundDrawableResource(R.color.colorPrimaryDark)

                // Finally show the dialog.
                dialog.show()
            }
            // clear the gender
            6->{
                val profileFragment = fragment as RecordProfileFragment
                // With empty text, saving finds no name match and sends gender as "".
                profileFragment.binding.genderEditText.setText("")
            }
            // continue from the sign-up complete dialog
            else->{
                val completeFragment = fragment as SignUpCompleteDialogFragment
                // Navigating only while the dialog is the current destination keeps a repeated tap
                // from running this action from another destination. That would make NavController
                // throw IllegalArgumentException.
                if (completeFragment.findNavController().currentDestination?.id == R.id.signUpCompleteDialogFragment){
                    completeFragment.findNavController().navigate(SignUpCompleteDialogFragmentDirections.actionSignUpCompleteDialogFragmentToRecordProfileFragment())
                }
            }
        }

    }


}
