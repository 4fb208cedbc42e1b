/*
 * Binds a three-level expandable diary list, with year headers, month headers and diary entries,
 * onto recycled view holders. getViewType sorts each item by its model class into a view type,
 * which then selects the layout and the view that toggles expansion. bind fills each kind of row.
 * Diary rows get weather and mood icons, an upload banner, a paged picture strip with indicator
 * dots, and a message that can be expanded or collapsed. Per-diary state (message expansion and
 * last picture page) is kept in maps keyed by diary id, so it survives holder recycling. Pager
 * callbacks are keyed by data index and removed in unbind or on rebind.
 */
package com.miretra.diary.ui.main.diarylist.binder

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.miretra.diary.R
import com.miretra.diary.ui.main.diarylist.uiModel.UiDiaryItemExpandableModel
import com.miretra.diary.ui.main.diarylist.uiModel.UiDiaryMonthItemExpandableModel
import com.miretra.diary.ui.main.diarylist.uiModel.UiDiaryYearItemExpandableModel
import com.miretra.diary.uiModel.UiPictureItemModel
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.click
import garbenex.lib.utils.extension.formatString
import garbenex.lib.utils.extension.getFirstLineWithExtended
import garbenex.lib.utils.extension.setDrawableEnd
import garbenex.lib.utils.extension.splitIntoStringsThatFit
import garbenex.lib.utils.image.ImageLoader
import garbenex.lib.utils.util.MutableForegroundColorSpan
import garbenex.lib.utils.util.NetworkUtils
import garbenex.lib.utils.util.SpannableTextUtils
import java.io.File
import java.util.Locale
import evvevex.lib.recyclerview.ExpandableItemViewBinder
import evvevex.lib.recyclerview.IExpandableItem
import evvevex.lib.recyclerview.ViewHolder
import evvevex.lib.recyclerview.ViewPagerBuilder
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle

/**
 * A single binder serves all three row kinds, so the holder state it touches (pager callbacks, dot
 * views, visibility) must be reset on every bind rather than assumed fresh.
 */
class DiaryListExpandableItemViewBinder :
    ExpandableItemViewBinder<IExpandableItem>() {

    /**
     * View type codes shared by getViewType, getLayoutResId and getToggleTriggerViewResId; they
     * must stay distinct because the layout is chosen by this value alone.
     */
    companion object {
        const val VIEW_TYPE_YEAR = 0
        const val VIEW_TYPE_MONTH = 1
        const val VIEW_TYPE_DIARY = 2
    }

    /**
     * Click hooks set by the owner; while one is null, the matching click does nothing. Each is
     * invoked with the model captured at the latest bind of that holder.
     */
    var onClickDiaryItem: ((UiDiaryItemExpandableModel) -> Unit)? = null

    var onClickRecord: ((UiDiaryMonthItemExpandableModel) -> Unit)? = null
    var onClickOption: ((UiDiaryItemExpandableModel) -> Unit)? = null
    /**
     * Invoked from the close button of the upload banner that diary rows show while isUploading is
     * true.
     */
    var onClickCloseButtonOnUploading: ((UiDiaryItemExpandableModel) -> Unit)? = null
    var onClickFavorite: ((UiDiaryItemExpandableModel) -> Unit)? = null

    // Whether a diary's message is shown in full, by diary id
    internal val expandedStates = hashMapOf<String, Boolean>()
    // Last selected picture page, by diary id
    private val pagePositions = hashMapOf<String, Int>()

    // Page change callbacks registered on each holder's pager, by data index
    private val pageCallbacks = hashMapOf<Int, ViewPager2.OnPageChangeCallback>()

    /**
     * Only month headers name a view that toggles expansion, namely the expand label. All other
     * types get -1, which is not an id from R.
     */
    override fun getToggleTriggerViewResId(viewType: Int): Int {
        return when (viewType) {
            VIEW_TYPE_MONTH -> R.id.expandTextView
            else -> -1
        }
    }

    /**
     * Year headers are the fallback layout, so any view type other than month or diary inflates
     * item_year_header.
     */
    override fun getLayoutResId(viewType: Int): Int {
        return when (viewType) {
            VIEW_TYPE_MONTH -> R.layout.item_month_header
            VIEW_TYPE_DIARY -> R.layout.item_diary
            else -> R.layout.item_year_header
        }
    }

    /**
     * Any model that is not one of the three known classes is treated as a year header. It will
     * then have its year formatted in bind only if it really is a year model, so other types get a
     * header layout with nothing set.
     */
    override fun getViewType(data: IExpandableItem, index: Int): Int {
        return when (data) {
            is UiDiaryYearItemExpandableModel -> VIEW_TYPE_YEAR
            is UiDiaryMonthItemExpandableModel -> VIEW_TYPE_MONTH
            is UiDiaryItemExpandableModel -> VIEW_TYPE_DIARY
            else -> VIEW_TYPE_YEAR
        }
    }

    /**
     * Before the base unbind, detaches the page callback this holder's pager got in bind, so a
     * recycled pager does not keep updating another diary's saved page and dots. Failures are
     * logged and swallowed, and the base unbind still runs.
     */
    override fun unbind(viewHolder: ViewHolder) {
        try {
            val callback = pageCallbacks[viewHolder.dataIndex]
            if (callback != null) {
                try {
                    // Looking up and casting the pager can fail on a holder whose layout has no
                    // pager, which is why this sits in its own try.
                    val imageViewPager = (viewHolder.get(R.id.imageViewPager) as ViewPager2)
                    imageViewPager.unregisterOnPageChangeCallback(callback)
                    // The map entry is dropped only after a successful unregister, so a failed
                    // lookup leaves the entry for the next bind at this index to clean up.
                    pageCallbacks.remove(viewHolder.dataIndex)
                }catch (e: Exception) {
                    L.e(e)
                }catch (e: Error) {
                    L.e(e)
                }
            }
        }catch (e: Exception) {
            L.e(e)
        }
        super.unbind(viewHolder)
    }

    override fun bind(viewHolder: ViewHolder, data: IExpandableItem) {
        // The base bind runs first, before this method fills the row's views.
        super.bind(viewHolder, data)
        when (data) {
            is UiDiaryYearItemExpandableModel -> {
                // Shows only the four-digit year of the header's date.
                viewHolder.get<Button>(R.id.yearButton).text = data.date.formatString("yyyy")
            }
            is UiDiaryMonthItemExpandableModel -> {
                val context = viewHolder.context
                // When the update carries a payload model, the label and arrow first follow the
                // payload's isExpanded. The full bind below then sets them again from data.
                if (viewHolder.hasPayload()) {
                    val payload = viewHolder.getPayload<UiDiaryMonthItemExpandableModel>()
                    viewHolder.get<TextView>(R.id.expandTextView).apply {
                        setText(if (payload.isExpanded) R.string.diary_header_folding_diary else R.string.diary_header_open_diary)
                        setDrawableEnd(
                            ContextCompat.getDrawable(
                                context,
                                if (payload.isExpanded) R.drawable.up_arrow else R.drawable.down_arrow
                            )
                        )
                    }
                }
                // The shadowing cast only narrows the type that the when branch already checked.
                val data = data as UiDiaryMonthItemExpandableModel

                // A null background color leaves whatever color the recycled view last had.
                data.backgroundColor?.let {
                    viewHolder.get<View>(R.id.backgroundLayout).setBackgroundColor(it)
                }
                viewHolder.get<ImageView>(R.id.monthIconImageView).setImageDrawable(data.backgroundIconDrawable)

                val monthTextView: TextView = viewHolder.get(R.id.monthTextView)
                val month = data.date.month.getDisplayName(
                    TextStyle.FULL,
                    Locale.getDefault()
                )
                // The month is shown as its number, so March shows "3".
                monthTextView.setText(data.date.monthValue.toString())

                val diaryCountTextView: TextView = viewHolder.get(R.id.diaryCountTextView)
                val monthOfYearTextView: TextView = viewHolder.get(R.id.monthOfYearTextView)
                val yearTextView: TextView = viewHolder.get(R.id.yearTextView)
                val expandTextView: TextView = viewHolder.get(R.id.expandTextView)

                expandTextView.setText(if (data.isExpanded) R.string.diary_header_folding_diary else R.string.diary_header_open_diary)
                expandTextView.setDrawableEnd(
                    ContextCompat.getDrawable(
                        context,
                        if (data.isExpanded) R.drawable.up_arrow else R.drawable.down_arrow
                    )
                )
                // Counts above one use a format template filled with the count, so 3 fills the
                // template with 3. A count of 1, and also 0, uses the singular string.
                val s = if (data.count > 1) {
                    viewHolder.context.getString(R.string.diary_header_count_exist_diaries).format(data.count)
                } else {
                    viewHolder.context.getString(R.string.diary_header_count_exist_a_diary)
                }
                diaryCountTextView.text = s
                // The month abbreviation is always formatted with the US locale and then
                // upper-cased with the device locale, so a March date shows "MAR".
                monthOfYearTextView.text = data.date.formatString("MMM", Locale.US).uppercase(Locale.getDefault())
                yearTextView.text = data.date.year.toString()
            }
            is UiDiaryItemExpandableModel -> {
                // Listeners are replaced on every bind, so each click reports the model this
                // holder currently shows.
                viewHolder.root.click {
                    onClickDiaryItem?.invoke(data)
                }
                viewHolder.get<View>(R.id.optionButton).click {
                    onClickOption?.invoke(data)
                }
                viewHolder.get<View>(R.id.closeButton).click {
                    onClickCloseButtonOnUploading?.invoke(data)
                }

                // The click flips isFavorite on the model itself before the callback runs, so the
                // callback receives the already-toggled value. The star image is chosen from the
                // flag at bind time.
                viewHolder.get<ImageView>(R.id.favoriteDiaryButton).apply {
                    click {
                        data.isFavorite = !data.isFavorite
                        onClickFavorite?.invoke(data)
                    }
                }.setImageResource(if (data.isFavorite) R.drawable.icon_star_24_normal else R.drawable.icon_star_24_disable)
                // The date pattern comes from a string resource, so each translation can order the
                // date parts its own way.
                val s = DateTimeFormatter.ofPattern(viewHolder.context.getString(R.string.diary_list_date_format_template)).run {
                    data.date.format(this)
                }
                viewHolder.get<TextView>(R.id.dateTextView).text = s

                // Ten fixed icon slots. Weather icons fill them first, then moods, in list order.
                val icons = arrayListOf<ImageView>(
                    viewHolder.get<ImageView>(R.id.firstImageView),
                    viewHolder.get<ImageView>(R.id.secondImageView),
                    viewHolder.get<ImageView>(R.id.thirdImageView),
                    viewHolder.get<ImageView>(R.id.fourthImageView),
                    viewHolder.get<ImageView>(R.id.fifthImageView),
                    viewHolder.get<ImageView>(R.id.sixthImageView),
                    viewHolder.get<ImageView>(R.id.seventhImageView),
                    viewHolder.get<ImageView>(R.id.eighthImageView),
                    viewHolder.get<ImageView>(R.id.ninthImageView),
                    viewHolder.get<ImageView>(R.id.tenthImageView)
                )
                // All slots are hidden first, because a recycled holder may still show icons from
                // another diary.
                icons.forEach {
                    it.visibility = View.GONE
                }
                val iconsStrings = arrayListOf<String>()

                L.d("data.weathers : ${data.weathers.size}")
                val weatherAndMoodIsEmpty = data.weathers.isEmpty() && data.moods.isEmpty()
                val noIconTextView = viewHolder.get<TextView>(R.id.noIconTextView)
                viewHolder.context.also { context ->
                    Resource@with(context.resources) {
                        when {
                            // With neither weather nor mood, slot 0 shows the not-selected icon
                            // and the text prompts the user to record them. Otherwise the text is
                            // made INVISIBLE, which keeps its layout space.
                            weatherAndMoodIsEmpty -> {
                                icons[0].apply {
                                    visibility = View.VISIBLE
                                    setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_weather_no_selected))
                                }
                                noIconTextView.apply {
                                    visibility = View.VISIBLE
                                    setText(R.string.diary_record_weather_mood)
                                }
                            }
                            else -> noIconTextView.visibility = View.INVISIBLE
                        }

                        // Drawable names are built from each value. A weather entry w becomes
                        // ic_weather_w_on, and a mood m becomes ic_feeling_m_on.
                        if (data.weathers.isNotEmpty()) {
                            iconsStrings += data.weathers.map {
                                "ic_weather_${it}_on"
                            }
                        }
                        if (data.moods.isNotEmpty()) {
                            iconsStrings += data.moods.map {
                                "ic_feeling_${it}_on"
                            }
                        }
                        val max = icons.size
                        // With exactly one icon the prompt text is removed from layout. With zero
                        // icons (both lists empty) it stays visible from the branch above.
                        if (iconsStrings.size == 1) {
                            noIconTextView.visibility = View.GONE
                        }
                        // At most ten icons are shown. For example, 2 weathers plus 9 moods keeps
                        // the first 10. A name with no matching drawable resolves to id 0, and its
                        // slot stays hidden while later icons keep their own slot positions.
                        iconsStrings.take(max).onEachIndexed { index, icon ->
                            val drawableId = getIdentifier(icon, "drawable", context.packageName)
                            if (drawableId != 0) {
                                icons[index].apply {
                                    visibility = View.VISIBLE
                                    setImageDrawable(ContextCompat.getDrawable(context, drawableId))
                                }
                            }
                        }
                    }
                }

                // While uploading, the upload banner replaces the card, and only the banner's
                // views are filled here.
                if (data.isUploading) {
                    viewHolder.get<View>(R.id.uploadLayout).apply {
                        visibility = View.VISIBLE
                    }.also {
                        viewHolder.get<View>(R.id.cardView).visibility = View.GONE
                    }

                    viewHolder.get<TextView>(R.id.uploadTextView).also { uploadTextView ->
                        viewHolder.get<ImageView>(R.id.uploadImageView).also { imageView ->
                            val filename = data.images.firstOrNull()
                            if (filename != null) {
                                filename.let {
                                    val cachePath = viewHolder.context.cacheDir.toString()
                                    val fileObject = File("$cachePath/$it")
                                    val path = Uri.fromFile(fileObject).toString()
                                    ImageLoader.loadImageFromUrl(imageView, path)
                                }
                            }

                            // Connectivity is checked only at bind time. The text does not change
                            // if the network comes or goes while the row is on screen.
                            if (NetworkUtils.isConnected(viewHolder.context)) {
                                uploadTextView.text = viewHolder.context.getString(R.string.picture_diary_uploading)
                            } else {
                                uploadTextView.text = viewHolder.context.getString(R.string.picture_diary_automatically_publish)
                            }
                        }
                    }
                } else {
                    viewHolder.get<View>(R.id.uploadLayout).visibility = View.GONE

                    viewHolder.get<View>(R.id.cardView).apply {
                        visibility = View.VISIBLE
                    }
                }

                val imageViewPager = viewHolder.get<ViewPager2>(R.id.imageViewPager)
                val viewPagerCardView = viewHolder.get<View>(R.id.viewPagerCardView)
                val indicatorLayout = viewHolder.get<LinearLayout>(R.id.indicatorLayout)

                L.d("data.imagesUrl : ${data.imagesUrl.size}")
                // Empty URLs are filtered only to decide whether the picture strip shows at all.
                // The dots and pages below use the full imagesUrl. For example, ["a", ""] shows
                // the strip with 2 dots and 2 pages.
                val list = data.imagesUrl.filter {
                    it.isNotEmpty()
                }
                if (list.isEmpty()) {
                    L.d("viewPagerCardView.visibility = View.GONE")
                    indicatorLayout.visibility = View.GONE
                    viewPagerCardView.visibility = View.GONE
                } else {
                    L.d("viewPagerCardView.visibility = View.VISIBLE")

                    // Dots appear only for two or more URLs. With a single picture, the indicator
                    // is hidden.
                    if (data.imagesUrl.size < 2) {
                        indicatorLayout.visibility = View.GONE
                    } else {
                        indicatorLayout.visibility = View.VISIBLE
                        // Old dots from a previous binding are cleared, so the dot count always
                        // equals imagesUrl.size for this diary.
                        indicatorLayout.removeAllViews()

                        val dotCount = data.imagesUrl.size
                        for (i in 0 until dotCount) {
                            val dotImageView = ImageView(viewHolder.context)

                            dotImageView.setImageResource(R.drawable.shape_circle_white)
                            dotImageView.setPadding(10, 0, 10, 0)

                            // Dot 0 starts highlighted. If a saved page is restored below,
                            // updateIndicatorDots moves the highlight.
                            if (i == 0) {
                                dotImageView.setColorFilter(Color.parseColor("#FFFFFFFF"))
                            } else {
                                dotImageView.setColorFilter(Color.parseColor("#FFa1a6b1"))
                            }

                            indicatorLayout.addView(dotImageView)
                        }
                    }

                    viewPagerCardView.visibility = View.VISIBLE

                    // A new binder and adapter are built on every bind. A tap on any picture opens
                    // the diary, the same as tapping the row.
                    val pictureItemViewBinder = PictureItemViewBinder()
                    pictureItemViewBinder.onClick = { _ ->
                        onClickDiaryItem?.invoke(data)
                    }

                    val viewPagerAdapter = ViewPagerBuilder(imageViewPager)
                        .addViewBinder(pictureItemViewBinder)
                        .setTransformer(MarginPageTransformer(30))
                        .build()
                    viewPagerAdapter.setDataList(data.imagesUrl.map { url ->
                        UiPictureItemModel(url)
                    })

                    // A callback left by an earlier bind at this data index is unregistered first.
                    // Without this, one pager could collect several callbacks that each write
                    // positions and redraw dots.
                    val callback = pageCallbacks[viewHolder.dataIndex]
                    if (callback != null) {
                        imageViewPager.unregisterOnPageChangeCallback(callback)
                        pageCallbacks.remove(viewHolder.dataIndex)
                    }

                    // The saved page for this diary id is restored without animation. A diary with
                    // no saved entry gets no setCurrentItem call here.
                    val lastPosition = pagePositions[data.id]
                    if (lastPosition != null) {
                        imageViewPager.setCurrentItem(lastPosition, false)
                        updateIndicatorDots(data, indicatorLayout, lastPosition)
                    }

                    // Each page change stores the position by diary id, so the page survives
                    // recycling. It also moves the dot highlight.
                    val pageCallback = object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            super.onPageSelected(position)
                            pagePositions[data.id] = position
                            updateIndicatorDots(data, indicatorLayout, position)
                        }
                    }

                    imageViewPager.registerOnPageChangeCallback(pageCallback)

                    // The callback is stored by data index, so unbind or the next bind can find it
                    // and unregister it.
                    pageCallbacks[viewHolder.dataIndex] = pageCallback
                }

                val titleTextView: TextView = viewHolder.get(R.id.titleTextView)
                // An empty title removes the title view from layout instead of showing a blank
                // line.
                if (data.title.isEmpty()) {
                    titleTextView.visibility = View.GONE
                } else {
                    titleTextView.visibility = View.VISIBLE
                    titleTextView.text = data.title
                }

                val messageTextView: TextView = viewHolder.get(R.id.messageTextView)
                if (data.content.isEmpty()) {
                    messageTextView.visibility = View.GONE
                } else {
                    messageTextView.visibility = View.VISIBLE

                    // Diaries start collapsed until their message is tapped.
                    val isExpand = expandedStates[data.id] ?: false

                    when (isExpand) {
                        // When expanded, the whole content is shown through getAlphaColorTagText,
                        // with no truncation.
                        true -> messageTextView.setText(
                            SpannableTextUtils.getAlphaColorTagText(
                                data.content,
                                0x453EFF,
                                255
                            )
                        )
                        // When collapsed, truncation needs the view's measured width. So the work
                        // waits for a layout pass, and the listener removes itself on the first
                        // pass where width and height are both positive.
                        false -> {
                            // Once measured, cut the text to a few lines and append the "more" label
                            messageTextView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    val width = messageTextView.measuredWidth
                                    val height = messageTextView.measuredHeight
                                    if (width > 0 && height > 0) {
                                        messageTextView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                        // A Paint with the view's text size and typeface measures
                                        // text the same way the view draws it, so the split lines
                                        // match what would wrap on screen.
                                        val paint = Paint().apply {
                                            textSize = messageTextView.textSize
                                            typeface = messageTextView.typeface
                                        }
                                        val lines = data.content.splitIntoStringsThatFit(messageTextView.measuredWidth.toFloat(), paint)
                                        L.d("line size : ${lines.size}")
                                        val extendText = viewHolder.context.getString(R.string.diary_list_more)
                                        // Without pictures, 5 lines are kept. With any entry in
                                        // imagesUrl (even an empty string), only 2 are kept.
                                        val maxLine = if (data.imagesUrl.isEmpty()) 5 else 2
                                        // The condition is >=, so content that splits into exactly
                                        // maxLine lines also gets its last line shortened and the
                                        // label. Fewer lines show the full content instead.
                                        if (lines.isNotEmpty() && lines.size >= maxLine) {
                                            val newString = lines.take(maxLine)
                                                .mapIndexed { index, it ->
                                                    when(index) {
                                                        maxLine - 1 -> it.getFirstLineWithExtended(
                                                            messageTextView.measuredWidth - paint.measureText(extendText),
                                                            paint).toString()
                                                        else -> it
                                                    }
                                                }
                                                .joinToString(separator = "") { it }
                                            SpannableStringBuilder().apply {
                                                append(
                                                    SpannableTextUtils.getAlphaColorTagText(
                                                        newString,
                                                        0x453EFF,
                                                        255
                                                    )
                                                )
                                                // The label is appended in its own foreground color
                                                // span covering its full length, so it is colored
                                                // apart from the message text.
                                                append(SpannableStringBuilder(extendText).apply {
                                                    setSpan(
                                                        MutableForegroundColorSpan(
                                                            255,
                                                            0x8A8E9F
                                                        ).apply {
                                                            alpha = 255
                                                        },
                                                        0,
                                                        extendText.length,
                                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                                    )
                                                })
                                                messageTextView.text = this
                                            }
                                        } else {
                                            messageTextView.setText(
                                                SpannableTextUtils.getAlphaColorTagText(
                                                    data.content,
                                                    0x453EFF,
                                                    255
                                                )
                                            )
                                        }
                                    }
                                }
                            })
                        }
                    }
                    // Collapsed truncation is done by the built text, not by maxLines. The cap of
                    // 100 only bounds unusually long collapsed text, while expanded text is
                    // unlimited.
                    messageTextView.maxLines = when(isExpand) {
                        true -> Int.MAX_VALUE
                        false -> 100
                    }

                    // A tap flips the stored state for this diary. Expanding sets the full text
                    // directly. Collapsing reruns bind for the whole row, which registers a new
                    // layout listener to rebuild the shortened text and also rebuilds the pager.
                    messageTextView.click {
                        val expanded = !(expandedStates[data.id] ?: false)
                        expandedStates[data.id] = expanded
                        if (expanded) {
                            messageTextView.maxLines = Int.MAX_VALUE
                            messageTextView.text = SpannableTextUtils.getAlphaColorTagText(data.content, 0x453EFF, 255)
                        } else {
                            bind(viewHolder, data)
                        }
                    }
                }
            }
        }
    }

    /**
     * Highlights the dot whose index equals currentItem and resets the others. The data is cast to
     * a diary model, so it must only be called for diary rows.
     */
    private fun updateIndicatorDots(data: IExpandableItem, indicatorLayout: LinearLayout, currentItem: Int) {
        if ((data as UiDiaryItemExpandableModel).imagesUrl.size < 2) {
            indicatorLayout.visibility = View.GONE
        } else {
            indicatorLayout.visibility = View.VISIBLE

            // The loop follows the dots already in the layout rather than the URL count. If
            // currentItem is outside that range, no dot is highlighted.
            val childCount = indicatorLayout.childCount
            for (i in 0 until childCount) {
                val dotImageView = indicatorLayout.getChildAt(i) as ImageView
                // The image and padding are set again on each dot, so the dots look the same as
                // when bind created them.
                dotImageView.setImageResource(R.drawable.shape_circle_white)
                dotImageView.setPadding(10, 0, 10, 0)
                if (i == currentItem) {
                    dotImageView.setColorFilter(Color.parseColor("#FFFFFFFF"))
                } else {
                    dotImageView.setColorFilter(Color.parseColor("#FFa1a6b1"))
                }
            }
        }
    }
}
