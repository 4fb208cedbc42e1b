/*
 * Pushes profile data into RecordProfileFragment, either finishing the save flow or filling the
 * name, birthday and gender fields from a loaded UserInfoItem.
 */
package com.miretra.diary.ui.main.profile

import androidx.lifecycle.Observer
import com.miretra.diary.R
import com.miretra.diary.data.db.converter.LocalDateConverter
import com.miretra.diary.data.db.entity.UserInfoItem
import garbenex.lib.log.logger.L
import garbenex.lib.utils.eventbus.RxEvent
import garbenex.lib.utils.resource.Resource
import org.threeten.bp.format.DateTimeFormatter

// mode 0 observes the profile update event, any other mode observes the loaded user info
internal class UserInfoObserver(private val fragment: RecordProfileFragment, private val mode: Int) : Observer<Any> {

    override fun onChanged(value: Any) {
        when (mode) {
            0 -> {
                val event = value as RxEvent
                // The progress indicator is hidden before the event runs. The listener passed is
                // mode 1, which closes the screen.
                fragment.showProgress(false)

                event.runAndConsume(ProfileClickListener(fragment, 1))
            }
            else -> {
                val resource = value as Resource<*>
                // Loading states, failures and null data leave all three fields as they are.
                if (resource.isSuccess() && resource.data != null){
                    L.d( "userInfoItem : ${resource.data}")
                    fragment.binding.displayNameEditText.setText((resource.data as UserInfoItem?)?.nickName ?: "")
                    // A missing birthday becomes 0L, and 0 leaves both the birthday field and
                    // fragment.birthday unchanged.
                    val birthday = (resource.data as UserInfoItem?)?.birthday ?: 0L
                    if (birthday != 0.toLong()){
                        fragment.birthday = LocalDateConverter.longToLocalDate(birthday)
                        // This is the same yyyy.MM.dd pattern that saving parses, so a loaded
                        // birthday can be saved back without a DateTimeParseException.
                        fragment.binding.birthdayEditText.setText(fragment.birthday?.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")))
                    }
                    val genderValues = fragment.resources.getStringArray(R.array.gender_select_array_values)
                    val genderNames = fragment.resources.getStringArray(R.array.gender_select_array_names)

                    // This reverses the save mapping. The stored value is found in the values
                    // array, and the name at that same index is shown. A null or unknown gender
                    // gives -1 and clears the field.
                    val genderList = listOf(*genderValues)
                    val index = genderList.indexOf((resource.data as UserInfoItem?)?.gender)
                    if (index != -1){
                        fragment.binding.genderEditText.setText(genderNames[index])
                    }else{
                        fragment.binding.genderEditText.setText("")
                    }
                }
            }
        }
    }

}
