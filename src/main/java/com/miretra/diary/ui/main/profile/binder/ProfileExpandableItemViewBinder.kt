/*
 * Renders the rows of a profile card's expandable list, where groups, tags, moods and dividers
 * share one list. Each item type maps to a view type number, and that number picks the layout.
 * bind then fills the fields for that type and wires taps to the matching callback. Tag and mood
 * rows whose count is zero or less are drawn in dimmed colors and do not respond to taps.
 */
package com.miretra.diary.ui.main.profile.binder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.miretra.diary.R
import com.miretra.diary.ui.main.profile.uiModel.UiProfileGroupItemModel
import com.miretra.diary.ui.main.profile.uiModel.UiProfileMoodItemModel
import com.miretra.diary.ui.main.profile.uiModel.UiProfileTagItemModel
import com.miretra.diary.uiModel.UiDividerItemExpandableModel
import garbenex.lib.utils.extension.click
import garbenex.lib.utils.extension.getStringByResourceName
import garbenex.lib.utils.extension.setMargins
import evvevex.lib.recyclerview.ExpandableItemViewBinder
import evvevex.lib.recyclerview.IExpandableItem
import evvevex.lib.recyclerview.ViewHolder

class ProfileExpandableItemViewBinder : ExpandableItemViewBinder<IExpandableItem>() {

    var onClickTag: ((UiProfileTagItemModel) -> Unit)? = null
    var onClickMood: ((UiProfileMoodItemModel) -> Unit)? = null
    var onClickGroup: ((UiProfileGroupItemModel) -> Unit)? = null

    /**
     * Unknown item types fall back to view type 0, so they get the group layout. bind then leaves
     * them unfilled, because none of its branches matches them.
     */
    override fun getViewType(data: IExpandableItem, index: Int) = when (data) {
        is UiProfileGroupItemModel -> 0
        is UiProfileTagItemModel -> 1
        is UiProfileMoodItemModel -> 2
        is UiDividerItemExpandableModel -> 3
        else -> 0
    }

    /**
     * This must stay in step with getViewType. Numbers 0 to 3 map to the group, tag, mood and
     * divider layouts, and any other number maps to the group layout.
     */
    override fun getLayoutResId(viewType: Int) = when (viewType) {
        0 -> R.layout.profile_group_item
        1 -> R.layout.profile_tag_item
        2 -> R.layout.profile_mood_item
        3 -> R.layout.divider_item
        else -> R.layout.profile_group_item
    }

    override fun bind(viewHolder: ViewHolder, data: IExpandableItem) {
        // The base binder's bind runs before the type-specific fields are filled.
        super.bind(viewHolder, data)

        val context = viewHolder.context
        when (data) {
            is UiProfileGroupItemModel -> {

                val iconImageView = viewHolder.get<ImageView>(R.id.iconImageView)
                iconImageView.setImageResource(data.icon)

                val titleTextView = viewHolder.get<TextView>(R.id.titleTextView)
                titleTextView.text = data.title

                viewHolder.root.click {
                    onClickGroup?.invoke(data)
                }
            }
            is UiProfileTagItemModel -> {

                val numberTextView = viewHolder.get<TextView>(R.id.numberTextView)
                numberTextView.text = data.number.toString()

                val countTextView = viewHolder.get<TextView>(R.id.countTextView)
                val titleTextView = viewHolder.get<TextView>(R.id.titleTextView)
                // Only rows with a positive count get a click handler, a highlighted count and a
                // '#'-prefixed title. For example, count 3 shows '3' and '#title', while count 0
                // shows '-' and the plain title in gray.
                if (data.count > 0) {

                    viewHolder.root.click {
                        onClickTag?.invoke(data)
                    }

                    countTextView.text = data.count.toString()
                    countTextView.setTextColor(ContextCompat.getColor(context, R.color.second_bom_pink_deep))

                    titleTextView.setTextColor(ContextCompat.getColor(viewHolder.context, R.color.gray_bom_gray_100))
                    titleTextView.text = "#" + data.title

                } else {
                    // The listener is cleared here because a recycled view may still hold the tap
                    // handler from an earlier row with a positive count.
                    viewHolder.root.setOnClickListener(null)
                    countTextView.text = "-"
                    countTextView.setTextColor(ContextCompat.getColor(context, R.color.gray_bom_gray_60))

                    titleTextView.setTextColor(ContextCompat.getColor(viewHolder.context, R.color.gray_bom_gray_60))
                    titleTextView.text = data.title
                }
            }
            is UiProfileMoodItemModel -> {

                val numberTextView = viewHolder.get<TextView>(R.id.numberTextView)
                numberTextView.text = data.number.toString()

                val titleTextView = viewHolder.get<TextView>(R.id.titleTextView)
                // The mood title serves as a key: the label comes from the string resource named
                // mood_ plus the title. When that lookup returns null, a fixed no-mood string is
                // used instead.
                val title = context.getStringByResourceName("mood_" + data.title)
                    ?: viewHolder.context.getString(R.string.mypage_no_mood)
                titleTextView.text = title

                val iconImageView = viewHolder.get<ImageView>(R.id.iconImageView)
                // The icon is looked up by a drawable name built from the title. getIdentifier
                // returns 0 when no such drawable exists, and in that case the icon is hidden.
                val id = viewHolder.context.resources.getIdentifier("ic_feeling_" + data.title + "_on",
                    "drawable", viewHolder.context.packageName)
                if (id != 0) {
                    iconImageView.visibility = View.VISIBLE

                    iconImageView.setImageDrawable(ContextCompat.getDrawable(viewHolder.context, id))
                } else {
                    iconImageView.visibility = View.GONE
                }

                val countTextView = viewHolder.get<TextView>(R.id.countTextView)
                // This is the same view as titleTextView above. Only its color changes with the
                // count; its text stays the mood label.
                val emotionTextView = viewHolder.get<TextView>(R.id.titleTextView)
                if (data.count > 0) {

                    viewHolder.root.click {
                        onClickMood?.invoke(data)
                    }

                    countTextView.text = data.count.toString()
                    countTextView.setTextColor(ContextCompat.getColor(context, R.color.second_bom_pink_deep))

                    emotionTextView.setTextColor(ContextCompat.getColor(viewHolder.context, R.color.gray_bom_gray_100))
                } else {
                    viewHolder.root.setOnClickListener(null)
                    countTextView.text = "-"
                    countTextView.setTextColor(ContextCompat.getColor(context, R.color.gray_bom_gray_60))

                    emotionTextView.setTextColor(ContextCompat.getColor(viewHolder.context, R.color.gray_bom_gray_60))
                }
            }
            is UiDividerItemExpandableModel -> {

                val divider = viewHolder.get<View>(R.id.divider)

                data.let {
                    // Same margin and color handling as DividerItemViewBinder, for dividers that
                    // sit inside the expandable list.
                    divider.setMargins(it.paddingLeft, it.paddingTop, it.paddingRight, it.paddingBottom)
                    divider.setBackgroundColor(it.color)
                }
            }
        }
    }

    /**
     * No view id is offered as an expand or collapse trigger for any view type.
     */
    override fun getToggleTriggerViewResId(viewType: Int): Int {
        return -1
    }
}
