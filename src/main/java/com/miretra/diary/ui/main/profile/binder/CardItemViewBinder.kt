/*
 * Binds a card that holds its own nested vertical list. Each bind builds a fresh adapter around a
 * new ProfileExpandableItemViewBinder and relays that binder's tag, mood and group taps to this
 * binder's callbacks.
 */
package com.miretra.diary.ui.main.profile.binder

import androidx.recyclerview.widget.RecyclerView
import com.miretra.diary.R
import com.miretra.diary.ui.main.profile.uiModel.UiCardItemModel
import com.miretra.diary.ui.main.profile.uiModel.UiProfileGroupItemModel
import com.miretra.diary.ui.main.profile.uiModel.UiProfileMoodItemModel
import com.miretra.diary.ui.main.profile.uiModel.UiProfileTagItemModel
import evvevex.lib.recyclerview.IExpandableItem
import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.RecyclerViewBuilder
import evvevex.lib.recyclerview.ViewHolder

class CardItemViewBinder : ItemViewBinder<UiCardItemModel>(R.layout.profile_card_item) {

    var onClickTag: ((UiProfileTagItemModel) -> Unit)? = null
    var onClickMood: ((UiProfileMoodItemModel) -> Unit)? = null
    var onClickGroup: ((UiProfileGroupItemModel) -> Unit)? = null

    override fun bind(viewHolder: ViewHolder, data: UiCardItemModel) {

        val recyclerView = viewHolder.get<RecyclerView>(R.id.recyclerView)

        val itemViewBinder = ProfileExpandableItemViewBinder()
        // Each lambda reads this binder's callback at tap time, so callbacks set after bind still
        // take effect.
        itemViewBinder.onClickTag = { item ->
            onClickTag?.invoke(item)
        }
        itemViewBinder.onClickMood = { item ->
            onClickMood?.invoke(item)
        }
        itemViewBinder.onClickGroup = { item ->
            onClickGroup?.invoke(item)
        }

        val recyclerViewBuilder =
            RecyclerViewBuilder(recyclerView)
                .addViewBinder(itemViewBinder)
                .setVerticalLinearLayout()

        val adapter = recyclerViewBuilder.build()

        // The list is the group item followed by all of its children, so a group with three
        // children gives four rows. The group is flagged expanded to match its children already
        // being in the list.
        adapter.setDataList(mutableListOf<IExpandableItem>().apply {
            add(data.item)

            data.item.isExpanded = true

            addAll(data.item.childList)
        })
    }
}
