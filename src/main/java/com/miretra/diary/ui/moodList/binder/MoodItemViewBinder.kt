/*
 * Binds one mood row in a recycler list: a tap on the row is passed to a callback the owner can
 * set, and the icon and title are looked up by resource name built from the item's title, with the
 * count shown as text. A missing drawable hides the icon, and a missing string leaves the title
 * empty.
 */
package com.miretra.diary.ui.moodList.binder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.miretra.diary.R
import com.miretra.diary.ui.main.profile.uiModel.UiProfileMoodItemModel

import garbenex.lib.utils.extension.click
import garbenex.lib.utils.extension.getStringByResourceName

import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.ViewHolder

class MoodItemViewBinder : ItemViewBinder<UiProfileMoodItemModel>(R.layout.item_mood) {

    /**
     * Read at the moment of each tap, so it may be set after binding; while it is null, taps do
     * nothing.
     */
    var onClick: ((UiProfileMoodItemModel) -> Unit)? = null

    override fun bind(viewHolder: ViewHolder, data: UiProfileMoodItemModel) {
        viewHolder.root.click {
            onClick?.invoke(data)
        }

        val iconImageView = viewHolder.get<ImageView>(R.id.iconImageView)
        val titleTextView = viewHolder.get<TextView>(R.id.titleTextView)
        val countTextView = viewHolder.get<TextView>(R.id.subtitleTextView)

        // getIdentifier returns 0 when no resource has that name; for example, a title of "happy"
        // looks up ic_feeling_happy_on and gets 0 if that drawable does not exist.
        val iconResId = viewHolder.context.resources.getIdentifier(
            "ic_feeling_${data.title}_on",
            "drawable",
            viewHolder.context.packageName
        )
        if (iconResId != INITIAL_VALUE) {
            iconImageView.visibility = View.VISIBLE
            iconImageView.setImageDrawable(ContextCompat.getDrawable(viewHolder.context, iconResId))
        } else {
            iconImageView.visibility = View.GONE
        }

        val moodTitle = viewHolder.context.getStringByResourceName("mood_" + data.title) ?: ""
        titleTextView.text = moodTitle

        countTextView.text = data.count.toString()
    }

    companion object {
        private const val INITIAL_VALUE = 0
    }

}
