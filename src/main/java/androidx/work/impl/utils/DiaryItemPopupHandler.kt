package androidx.work.impl.utils

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.miretra.diary.ui.main.BottomNavActionHandler
import com.miretra.diary.ui.main.BottomNavFragment
import com.miretra.diary.ui.main.ResourceLogObserver
import com.miretra.diary.ui.main.popup.PopupLayout
import com.miretra.diary.uiModel.UiDiaryItemModel
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

/**
 * Callback of [fragment]; [kind] selects which one this instance handles.
 * 2: shows the entry detail popup of the selected UiDiaryItemModel over the fragment's activity.
 */
class DiaryItemPopupHandler(private val fragment: Fragment, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            2 -> {
                val model = value as UiDiaryItemModel
                val activity = fragment.requireActivity()
                val popup: PopupLayout = fragment.get { parametersOf(activity) }
                val content = activity.findViewById<ViewGroup>(android.R.id.content)
                content.addView(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                popup.setDataList(listOf(model))
                // The star and the option button go as the timeline row's: the star flips isFavorite,
                // stores it and shows it, the option button closes the popup (its menu edits or deletes
                // the entry) and opens the entry menu sheet.
                popup.onClickFavorite = { item ->
                    item.isFavorite = !item.isFavorite
                    (fragment as BottomNavFragment).viewModel.setFavoriteEnable(fragment.viewLifecycleOwner, item, item.isFavorite, ResourceLogObserver(5))
                    popup.popupViewPager.adapter?.notifyItemChanged(popup.popupViewPager.currentItem)
                }
                popup.onOptionClick = { popup.dismiss(); BottomNavActionHandler(fragment as BottomNavFragment, 2)(it) }
                // The exit animation starts when onDismiss fires; the layout leaves once it is over.
                popup.onDismiss = {
                    popup.postDelayed({ content.removeView(popup) }, PopupLayout.POPUP_ANIMATION_DURATION.toLong())
                }
                popup.prepareAnimation()
                popup.startEnterAnimation()
            }
        }
    }
}
