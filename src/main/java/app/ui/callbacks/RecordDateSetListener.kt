package app.ui.callbacks

import com.miretra.diary.databinding.AppbarLayoutCustomRecordBinding
import com.miretra.diary.ui.record.RecordDiaryFragment
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

// the record title's date pick: the picked day becomes
// the entry's date and the title, as the fragment's own picker does
class RecordDateSetListener(
    private val fragment: RecordDiaryFragment,
    private val binding: AppbarLayoutCustomRecordBinding
) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        fragment.date = LocalDate.of(year, monthOfYear + 1, dayOfMonth)
        binding.titleView.text = fragment.date?.format(DateTimeFormatter.ofPattern("yyyy.MM.dd"))
    }
}
