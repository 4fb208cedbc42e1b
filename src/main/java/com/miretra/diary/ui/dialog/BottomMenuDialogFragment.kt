/*
 * Shows a bottom sheet with a title and a list of menu rows, both passed in through fragment
 * arguments. newInstance stores the title and a Parcelable list in a Bundle, and onCreateView
 * reads them back. The rows are rendered in a RecyclerView through MenuItemViewBinder, and tapping
 * the background area closes the sheet.
 */
package com.miretra.diary.ui.dialog

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.auth.reauth.BottomMenuClickListener
import com.miretra.diary.R
import com.miretra.diary.databinding.BottomMenuDialogBinding
import com.miretra.diary.ui.dialog.binder.MenuItemViewBinder
import garbenex.lib.utils.extension.click
import kotlinx.parcelize.Parcelize
import evvevex.lib.recyclerview.RecyclerViewBuilder
import evvevex.lib.recyclerview.ViewAdapter

class BottomMenuDialogFragment : BottomSlideUpDownDialogFragment() {

    /**
     * Parcelable so a list of these can be stored in the arguments Bundle. isEnable is a var and
     * can be changed after the item is created.
     */
    @Parcelize
    data class UiMenuItemModel(
        val title: String,
        val iconRes: Int,
        var isEnable: Boolean = true,
        val isShowSwitch: Boolean = false
    ) : Parcelable

    /**
     * Set by the caller after newInstance. It is not stored in the arguments, so a re-created
     * fragment starts with it null.
     */
    var onClick: ((menu: UiMenuItemModel, itemIndex:Int) -> Unit)? = null
    /**
     * Assigned only when a "menus" list is found. Reading it when that list was absent throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewAdapter: ViewAdapter

    private lateinit var binding: BottomMenuDialogBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BottomMenuDialogBinding.inflate(inflater)

        binding.backgroundLayoutView click {
            dismiss()
        }

        // Falls back to R.string.diary when there are no arguments or the title is null, which is
        // the newInstance default.
        binding.titleTextView.text = arguments?.getString("title")?: getString(R.string.diary)


        // If "menus" is missing, the RecyclerView is left without an adapter and viewAdapter stays
        // uninitialized.
        arguments?.getParcelableArrayList<UiMenuItemModel>("menus")?.let{ models ->

            viewAdapter = RecyclerViewBuilder(binding.menuRecyclerView)
                .setOverScrollMode(View.OVER_SCROLL_NEVER)
                .addViewBinder(MenuItemViewBinder().apply {

                    // The caller's callback gets the tapped item and its list index; a row
                    // without a switch then dismisses the sheet.
                    onClick = BottomMenuClickListener(this@BottomMenuDialogFragment, 1)
                })
                .build()

            // toList copies the ArrayList into a read-only list before handing it to the adapter.
            viewAdapter.setDataList(models.toList())
        }

        return binding.root
    }

    companion object {

        @JvmStatic
        fun newInstance(
            title:String? = null,
            menus:ArrayList<UiMenuItemModel>
        ) =
            BottomMenuDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putParcelableArrayList("menus", menus)
                }
            }

    }
}
