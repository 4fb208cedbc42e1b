/*
 * Binds one diary entry into a detail card: its date, title, body text, up to ten weather and mood
 * icons, a favorite star and an optional picture pager. Callers set the four nullable callbacks
 * before binding to receive taps and touches. Touches on the pager, its picture pages, the root,
 * the title and the body all reach the same onTouchEvent. Each bind hides every icon slot before
 * filling it again, because view holders are reused.
 */
package com.miretra.diary.ui.main.popup.binder

import android.text.method.ScrollingMovementMethod
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.miretra.diary.R
import com.miretra.diary.ui.main.diarylist.binder.PictureItemViewBinder
import com.miretra.diary.uiModel.UiDiaryItemModel
import com.miretra.diary.uiModel.UiPictureItemModel

import garbenex.lib.utils.extension.click
import garbenex.lib.utils.util.SpannableTextUtils
import garbenex.lib.log.logger.L

import diary.detail.binder.PageTransformerLogger

import evvevex.lib.recyclerview.ItemViewBinder
import evvevex.lib.recyclerview.ViewHolder
import evvevex.lib.recyclerview.ViewPagerBuilder

import org.threeten.bp.format.DateTimeFormatter

class DiaryItemDetailViewBinder : ItemViewBinder<UiDiaryItemModel>(R.layout.item_diary_detail) {

    /**
     * Invoked with the bound entry when the star button is clicked.
     */
    var onClickFavorite: ((UiDiaryItemModel) -> Unit)? = null

    var onOptionClick: ((UiDiaryItemModel) -> Unit)? = null

    var onClick: ((UiDiaryItemModel) -> Unit)? = null

    /**
     * Receives raw touch events forwarded from several child views and from each picture page.
     */
    var onTouchEvent: ((MotionEvent) -> Unit)? = null

    override fun bind(viewHolder: ViewHolder, data: UiDiaryItemModel) {

        viewHolder.get<View>(R.id.optionButton).click { onOptionClick?.invoke(data) }

        holderFavorite(viewHolder, data)

        // The pattern comes from a string resource, so the date layout can differ per locale.
        viewHolder.get<TextView>(R.id.dateTextView)
            .text = data.date.format(
            DateTimeFormatter.ofPattern(
                viewHolder.context.getString(R.string.diary_list_date_format_template)
            )
        )

        val title = viewHolder.get<TextView>(R.id.titleTextView)

        if (data.title.isEmpty()) {
            title.text = viewHolder.context.getString(R.string.diary_detail_no_title)
        } else {
            title.visibility = View.VISIBLE
            title.text = data.title
        }

        val content = viewHolder.get<TextView>(R.id.messageTextView).also {

            if (data.content.isEmpty()) {
                it.text = viewHolder.context.getString(R.string.diary_detail_no_content)
            } else {
                // The scrolling movement method is set only when there is body text, so the
                // message can scroll inside its own box.
                it.movementMethod = ScrollingMovementMethod()
                it.visibility = View.VISIBLE
                it.text = SpannableTextUtils.getAlphaColorTagText(data.content, 0x453EFF, 0xFF)
            }
        }
        // 날씨/기분 아이콘을 표시할 10개의 이미지 뷰
        val iconImages = arrayListOf<ImageView>(

            viewHolder.get(R.id.firstImageView),
            viewHolder.get(R.id.secondImageView),
            viewHolder.get(R.id.thirdImageView),
            viewHolder.get(R.id.fourthImageView),
            viewHolder.get(R.id.fifthImageView),
            viewHolder.get(R.id.sixthImageView),
            viewHolder.get(R.id.seventhImageView),
            viewHolder.get(R.id.eighthImageView),
            viewHolder.get(R.id.ninthImageView),
            viewHolder.get(R.id.tenthImageView)
        )

        // Slots filled for a previously bound entry would stay visible without this reset when the
        // new entry has fewer icons.
        iconImages.forEach { it.visibility = View.GONE }

        val iconNameList = mutableListOf<String>()

        val weatherIsEmpty = data.weathers.isEmpty()
        val moodIsEmpty = data.moods.isEmpty()

        viewHolder.get<TextView>(R.id.noIconTextView).also { textView ->

            val context = viewHolder.context
            val resource = context.resources

            // With neither weather nor mood, slot 0 shows a placeholder icon next to the prompt
            // text.
            if (weatherIsEmpty && moodIsEmpty) {
                iconImages[DEFAULT_VALUE].visibility = View.VISIBLE
                iconImages[DEFAULT_VALUE].setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.ic_weather_no_selected)
                )
                textView.visibility = View.VISIBLE
                textView.setText(R.string.diary_record_weather_mood)
            } else {
                textView.visibility = View.GONE
            }

            // Weathers are added before moods, so they fill the first slots. For example, 3
            // weathers and 2 moods fill slots 0–2 with weather icons and slots 3–4 with mood
            // icons.
            if (data.weathers.isNotEmpty()) {
                // 아이콘 이름 완성
                iconNameList
                    .addAll(data.weathers.map { "ic_weather_${it}_on" })
            }

            if (data.moods.isNotEmpty()) {
                iconNameList
                    .addAll(data.moods.map { "ic_feeling_${it}_on" })
            }

            // The take caps the list at ten entries. With 8 weathers and 5 moods, the last 3 moods
            // are dropped.
            iconNameList.take(iconImages.size).forEachIndexed { index, fileName ->
                // 아이콘 리소스 ID 조회
                val fileIndex =
                    resource.getIdentifier(fileName, "drawable", context.packageName)

                // getIdentifier returns 0 when no drawable has that name. An unknown value then
                // leaves its slot hidden and shows a gap at that index.
                if (fileIndex != DEFAULT_VALUE) {
                    iconImages[index].visibility = View.VISIBLE
                    iconImages[index].setImageDrawable(ContextCompat.getDrawable(context, fileIndex))
                }
            }
        }

        val viewPager = viewHolder.get<ViewPager2>(R.id.imageViewPager)
        val viewPagerCardView = viewHolder.get<View>(R.id.viewPagerCardView)
        viewPagerCardView.click { L.d("viewPagerCardView click") }

        if (data.images.isEmpty()) {
            viewPagerCardView.visibility = View.GONE
        } else {
            viewPagerCardView.visibility = View.VISIBLE
            // A new adapter and picture binder are built on every bind. Each picture forwards its
            // touches to this binder's onTouchEvent.
            ViewPagerBuilder(viewPager)
                .addViewBinder(PictureItemViewBinder().also { binder ->
                    binder.onTouchEvent = {
                        onTouchEvent?.invoke(it)
                    }
                })
                .setTransformer(MarginPageTransformer(30))
                .build()
                .apply {
                    // With exactly one picture, swiping is turned off because there is no other
                    // page to go to.
                    viewPager.isUserInputEnabled = data.images.size != 1
                }
                .setDataList(
                    data.images
                        .map {
                            UiPictureItemModel(it)
                        }
                )
        }

        // This is set on every bind, even when the card with the pictures is hidden.
        viewPager.setPageTransformer(PageTransformerLogger())

        viewPager.setOnTouchListener { _, event ->
            onTouchEvent?.invoke(event)
            // Returning false lets the pager go on handling the touch itself after it is
            // forwarded.
            false
        }

        viewHolder.root.setOnTouchListener { _, event ->
            onTouchEvent?.invoke(event)
            false
        }

        title.setOnTouchListener { _, event ->
            onTouchEvent?.invoke(event)
            // Returning true consumes the touch, so the title's own touch handling does not run.
            true
        }

        content.setOnTouchListener { _, event ->
            onTouchEvent?.invoke(event)
            false
        }
    }

    /**
     * Sets the star's click action and chooses the normal or disabled star from isFavorite.
     */
    private fun holderFavorite(viewHolder: ViewHolder, data: UiDiaryItemModel) {
        val favoriteButton = viewHolder.get<ImageView>(R.id.favoriteDiaryButton)

        favoriteButton.click { onClickFavorite?.invoke(data) }

        favoriteButton.setImageResource(
            if (data.isFavorite) {
                R.drawable.icon_star_24_normal
            } else {
                R.drawable.icon_star_24_disable
            }
        )
    }

    companion object {

        /**
         * Used both as the index of the first icon slot and as the "not found" result of
         * getIdentifier.
         */
        const val DEFAULT_VALUE = 0
    }
}
