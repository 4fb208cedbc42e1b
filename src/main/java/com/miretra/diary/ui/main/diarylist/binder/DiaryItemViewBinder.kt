/*
 * Binds one diary entry into a recycled list row. It wires three tap callbacks, fills the date,
 * title and message text, and shows up to ten weather and mood icons. Each bind first hides all
 * ten icon views and the message as needed, then shows only what the current entry has, so a
 * recycled row keeps nothing from the entry bound to it before. Icons are looked up at runtime by
 * drawable names built from each weather and mood value, with weathers placed before moods.
 */
package com.miretra.diary.ui.main.diarylist.binder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.miretra.diary.R
import com.miretra.diary.uiModel.UiDiaryItemModel
import garbenex.lib.utils.extension.click
import garbenex.lib.utils.util.SpannableTextUtils
import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.ViewHolder
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

@Deprecated("Use DiaryListExpandableItemViewBinder")
class DiaryItemViewBinder : ItemViewBinder<UiDiaryItemModel>(R.layout.item_diary) {
    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    /**
     * These callbacks are read when a view is tapped, not when the row is bound. Assigning one
     * later still takes effect for rows already on screen, and a null callback makes the tap do
     * nothing.
     */
    var onClickDiaryItem: ((UiDiaryItemModel) -> Unit)? = null
    var onClickOption: ((UiDiaryItemModel) -> Unit)? = null
    var onClickFavorite: ((UiDiaryItemModel) -> Unit)? = null

    override fun bind(viewHolder: ViewHolder, data: UiDiaryItemModel) {
        with(viewHolder) {
            root.setOnClickListener { onClickDiaryItem?.invoke(data) }

            get<View>(R.id.optionButton).click { onClickOption?.invoke(data) }

            get<ImageView>(R.id.favoriteDiaryButton).apply {
                click { onClickFavorite?.invoke(data) }

                // The star only reflects isFavorite at bind time. A tap just forwards the item, so
                // the new state appears on a later bind.
                setImageResource(if (data.isFavorite) R.drawable.icon_star_24_normal else R.drawable.icon_star_24_disable)
            }

            get<TextView>(R.id.dateTextView).apply {
                // The text follows the device locale's medium date-time style, so its wording and
                // order vary by language.
                text = data.date.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM))
            }

            get<TextView>(R.id.titleTextView).apply {
                text =
                    if (data.title.isEmpty()) {
                        // Only a truly empty title gets the placeholder string; a title made of
                        // spaces is shown as it is.
                        viewHolder.context.getString(R.string.diary_detail_no_content)
                    } else {
                        data.title
                    }
            }

            get<TextView>(R.id.messageTextView).apply {
                when {
                    data.content.isEmpty() -> {
                        // GONE collapses the message area. The previous entry's text stays in the
                        // view but is not drawn.
                        visibility = View.GONE
                    }
                    else -> {
                        visibility = View.VISIBLE

                        text =
                            SpannableTextUtils.getAlphaColorTagText(data.content, 4538111, 255)
                    }
                }
            }

            // Slot order matters: the icon at position i of the name list goes into the view at
            // index i.
            val iconImageViewList =
                listOf(
                    get<ImageView>(R.id.firstImageView),
                    get<ImageView>(R.id.secondImageView),
                    get<ImageView>(R.id.thirdImageView),
                    get<ImageView>(R.id.fourthImageView),
                    get<ImageView>(R.id.fifthImageView),
                    get<ImageView>(R.id.sixthImageView),
                    get<ImageView>(R.id.seventhImageView),
                    get<ImageView>(R.id.eighthImageView),
                    get<ImageView>(R.id.ninthImageView),
                    get<ImageView>(R.id.tenthImageView),
                )

            // This resets every slot before filling, so icons from a previously bound entry never
            // remain visible.
            iconImageViewList.forEach {
                it.visibility = View.GONE
            }

            // This collects drawable names, weathers before moods. Only the first ten are drawn,
            // so with 7 weathers and 5 moods the last 2 moods are dropped.
            val diaryMoodsList = ArrayList<String>()
            val isWeathersEmpty = data.weathers.isEmpty()
            val isMoodsEmpty = data.moods.isEmpty()
            val noIconTextView = get<TextView>(R.id.noIconTextView)
            val context = viewHolder.context
            val resources = context.resources

            // With neither weathers nor moods, slot 0 shows the unselected-weather icon and the
            // hint text appears. Otherwise the hint is hidden again for reused rows.
            if (isWeathersEmpty && isMoodsEmpty) {
                iconImageViewList[0].apply {
                    visibility = View.VISIBLE

                    setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_weather_no_selected))
                }

                noIconTextView.apply {
                    visibility = View.VISIBLE

                    setText(R.string.diary_record_weather_mood)
                }
            } else {
                noIconTextView.visibility = View.GONE
            }

            // Each name follows a fixed pattern; for example, a weather value "sunny" becomes
            // "ic_weather_sunny_on".
            if (data.weathers.isNotEmpty()) {
                diaryMoodsList.addAll(
                    data.weathers.map {
                        "ic_weather_${it}_on"
                    },
                )
            }

            if (data.moods.isNotEmpty()) {
                diaryMoodsList.addAll(
                    data.moods.map {
                        "ic_feeling_${it}_on"
                    },
                )
            }

            // Icons are resolved by drawable name; unknown names are skipped
            diaryMoodsList
                .take(iconImageViewList.size)
                .forEachIndexed { index, weatherOrMoodStr ->
                    val drawableResId =
                        resources.getIdentifier(
                            weatherOrMoodStr,
                            "drawable",
                            context.packageName,
                        )

                    // getIdentifier returns 0 when no drawable has that name. That slot stays
                    // hidden while later icons keep their own index, so if the second name is
                    // unknown, slots 0 and 2 show and slot 1 leaves a gap.
                    if (drawableResId != 0) {
                        iconImageViewList[index].apply {
                            visibility = View.VISIBLE
                            setImageDrawable(ContextCompat.getDrawable(context, drawableResId))
                        }
                    }
                }
        }
    }
}
