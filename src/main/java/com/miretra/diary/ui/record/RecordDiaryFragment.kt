/*
 * Lets the user write or edit one diary entry: a date shown as the toolbar title, a title, body
 * text, mood and weather icons, and a strip of photos. onCreateView wires every part, feeds body
 * text changes to tag suggestions, and for an existing entry observes it by id through
 * RecordDiaryViewModel. The date, the favorite flag and the list of removed stored photos live in
 * fields, and the chosen icons live in the two IconItemViewBinder sets. Save turns this state into
 * a DiaryItem, updates tag counts and passes the item to the view model; on success, afterSave
 * resets the alarm, queues photo upload and delete work, and schedules the last step. Photos are
 * added through selectImageFromGallery, which checks sign-in, the premium photo limit and storage
 * permissions first.
 */
package com.miretra.diary.ui.record

import android.Manifest
import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.diary.recordui.PhotoPermissionConsumer
import app.diary.recordui.RecordDiaryCallback
import app.diary.recordui.RecordDiaryClickHandler
import app.diary.recordui.RecordDiaryObserver
import app.diary.recordui.RecordDiaryResultCallback
import app.diary.recordui.TagSuggestionConsumer
import com.miretra.diary.R
import com.miretra.diary.data.db.entity.DiaryItem
import com.miretra.diary.data.repository.reminder.ReminderItemRepository
import com.miretra.diary.databinding.AppbarLayoutBinding
import com.miretra.diary.databinding.AppbarLayoutCustomRecordBinding
import com.miretra.diary.databinding.RecordDiaryFragmentBinding
import com.miretra.diary.settings.AppSettingProvider
import com.miretra.diary.util.NotificationUtil
import com.miretra.diary.ui.base.BackPressHandleFragment
import com.miretra.diary.ui.base.setOnBackPress
import com.miretra.diary.ui.dialog.CustomNormalDialogFragment
import com.miretra.diary.ui.itemDecoration.HorizontalPaddingItemDecoration
import com.miretra.diary.ui.record.binder.IconItemViewBinder
import com.miretra.diary.ui.record.binder.PictureBlankItemViewBinder
import com.miretra.diary.ui.record.binder.PictureFileThumbnailItemViewBinder
import com.miretra.diary.ui.record.binder.PictureNoItemViewBinder
import com.miretra.diary.ui.record.binder.PicturePhotoUrlThumbnailItemViewBinder
import com.miretra.diary.uiModel.UiIconItemModel
import com.miretra.diary.uiModel.UiPictureFileThumbnailModel
import com.miretra.diary.uiModel.UiPictureNoItemModel
import com.miretra.diary.uiModel.UiPicturePhotoUrlThumbnailModel
import com.miretra.diary.uiModel.UiTagItemModel
import evvevex.lib.recyclerview.dataList
import com.google.firebase.auth.FirebaseAuth
import com.jakewharton.rxbinding4.widget.textChanges
import com.tbruyelle.rxpermissions3.RxPermissions
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.AndroidDisposable
import garbenex.lib.utils.extension.addTo
import garbenex.lib.utils.extension.animateStatusBarColor
import garbenex.lib.utils.extension.click
import garbenex.lib.utils.extension.closeSoftKeyboard
import garbenex.lib.utils.extension.observeOnce
import garbenex.lib.utils.util.IntervalEvent
import garbenex.lib.utils.extension.plusAssign
import garbenex.lib.utils.util.KeyboardVisibilityUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import evvevex.lib.recyclerview.RecyclerViewBuilder
import evvevex.lib.recyclerview.ViewAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

// Pairs elements by index; returns an empty list when the sizes differ.
internal fun <T, U> List<T>.toPairListWith(other: List<U>): List<Pair<T, U>> =
    if (size != other.size) {
        arrayListOf()
    } else {
        // For [a, b] and [1, 2] this yields [(a, 1), (b, 2)]; for [a] and [1, 2] the size check
        // above yields an empty list.
        mapIndexed { index, item -> item to other[index] }
    }

class RecordDiaryFragment : BackPressHandleFragment() {
    lateinit var binding: RecordDiaryFragmentBinding
    private lateinit var bindingActionBar: AppbarLayoutBinding
    lateinit var weatherViewAdapter: ViewAdapter
    lateinit var pictureViewAdapter: ViewAdapter
    lateinit var weatherIconViewBinder: IconItemViewBinder
    lateinit var feelViewAdapter: ViewAdapter
    lateinit var feelIconViewBinder: IconItemViewBinder
    /**
     * Kept in the fragment rather than the view, so a date picked before leaving for another
     * screen survives the view being made again. It is set in onCreateView and changed by the date
     * picker.
     */
    internal var date: LocalDate? = null
    /**
     * Stays null until something sets it; save then stores false.
     */
    var favorite: Boolean? = null
    var tagList: List<UiTagItemModel>? = null
    private val navArgs: RecordDiaryFragmentArgs by navArgs()
    val reminderItemRepository by inject<ReminderItemRepository>()
    val appSettingProvider by inject<AppSettingProvider>()

    private var statusBarColor: Int? = null
    private val disposables = AndroidDisposable()
    /**
     * A Koin view model scoped to this fragment; getRecordViewModel exposes it to the helper
     * classes that take the fragment.
     */
    private val viewModel: RecordDiaryViewModel by viewModel()

    private lateinit var rxPermissions: RxPermissions
    fun getRecordViewModel() = viewModel


    /**
     * Registered as a property so that it exists before the fragment is created, as the Activity
     * Result API requires. The URI is null when the user leaves the picker without choosing.
     */
    val pickImageLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
        RecordDiaryResultCallback(this, 1).onActivityResult(uri)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Back from another screen (the crop screen) the view is made again: it takes over the moods,
        // weather and photos of the view before (the date stays in the fragment), and no entry is read again.
        val picked = if (::binding.isInitialized) listOf(feelIconViewBinder, weatherIconViewBinder).map { binder -> binder.set.sortedBy { it.number }.map { it.key } } else null
        val pictures = if (::binding.isInitialized) pictureViewAdapter.dataList else null

        binding = RecordDiaryFragmentBinding.inflate(inflater)
        bindingActionBar = AppbarLayoutBinding.bind(binding.root)

        rxPermissions = RxPermissions(this)

        setHasOptionsMenu(true)

        /**
         * Action bar 설정
         */

        with(activity as AppCompatActivity) {
            setSupportActionBar(bindingActionBar.toolbar)

            supportActionBar?.let { actionBar ->

                actionBar.setHomeAsUpIndicator(com.miretra.diary.R.drawable.icon_close)
                // setDisplayOptions replaces all display options. DISPLAY_SHOW_TITLE is left out,
                // so only the custom date view shows where the title would be.
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME or ActionBar.DISPLAY_HOME_AS_UP or ActionBar.DISPLAY_SHOW_CUSTOM)
                val customView = this@RecordDiaryFragment.layoutInflater.inflate(com.miretra.diary.R.layout.appbar_layout_custom_record, null)
                val params = ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER)

                with(AppbarLayoutCustomRecordBinding.bind(customView)) {

                    actionBar.setCustomView(customView, params)
                    // An epochDay of 0 means no date was passed, and today is used; otherwise the
                    // day is rebuilt from the epoch count. The elvis keeps a date already in the
                    // field, so a view made again shows the date the user picked.
                    titleView.text = if (navArgs.epochDay == 0L) {
                        date = date ?: LocalDate.now()
                        date?.format(DateTimeFormatter.ofPattern("yyyy.MM.dd"))
                    } else {
                        date = date ?: LocalDate.ofEpochDay(navArgs.epochDay)

                        date?.format(DateTimeFormatter.ofPattern("yyyy.MM.dd"))
                    }

                    titleView.click {
                        val current = date ?: LocalDate.now()
                        // DatePickerDialog counts months from 0 while LocalDate counts from 1.
                        // Hence monthValue - 1 goes in and month + 1 comes out: March is passed as
                        // 2 and read back as 3.
                        DatePickerDialog(requireContext(), { _, year, month, dayOfMonth ->
                            date = LocalDate.of(year, month + 1, dayOfMonth)
                            titleView.text = date?.format(DateTimeFormatter.ofPattern("yyyy.MM.dd"))
                        }, current.year, current.monthValue - 1, current.dayOfMonth).show()
                    }
                }
            }
            bindingActionBar.toolbar.setNavigationOnClickListener { confirmCancel() }
            binding.contentEditText.setOnTouchListener { v, event ->
                if (v.id == R.id.contentEditText) {
                    // Stops the scrolling parent from taking the gesture, so a drag inside the
                    // body text scrolls the text itself.
                    v.parent.requestDisallowInterceptTouchEvent(true)

                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_SCROLL -> {
                            v.parent.requestDisallowInterceptTouchEvent(false)
                            return@setOnTouchListener true
                        }
                    }
                }
                // Returning false lets the EditText handle the touch as usual, for example to
                // place the cursor.
                return@setOnTouchListener false
            }


            /**
             * Custom keyboard 설정
             *
             * 샾 버튼 클릭
             * 키보드 show/hide 체크
             * 키보드 아래로 버튼 클릭
             */
            binding.sharpButton.click {
                // selectionStart is -1 when the field has no selection. It is clamped to 0, so the
                // '#' then goes at the start; with the cursor at 5 it goes at 5.
                val start = maxOf(binding.contentEditText.selectionStart, 0)
                binding.contentEditText.text.insert(start, "#")
            }

            // The first callback shows the '#' and keyboard-down buttons. The second hides them
            // and also hides the tag suggestion list.
            KeyboardVisibilityUtils(window = activity?.window!!,
                    {
                        binding.sharpButton.visibility = View.VISIBLE
                        binding.keyboardDownButton.visibility = View.VISIBLE
                    },
                    {
                        binding.sharpButton.visibility = View.GONE
                        binding.keyboardDownButton.visibility = View.GONE
                        hideTagListView()
                    })


            binding.keyboardDownButton.click { activity.closeSoftKeyboard() }
        }

        /**
         * '기분'의 아이콘 뷰 홀더
         */
        val feelIconPadding = activity?.resources?.getDimension(R.dimen.icon_flex_item_padding)?.toInt() ?: 0
        val picturePadding = activity?.resources?.getDimension(R.dimen.padding_4)?.toInt() ?: 0

        val feelNameArray = resources.getStringArray(R.array.feeling_name_array)
        val feelKeyArray = resources.getStringArray(R.array.feeling_key_array)
        with(resources.obtainTypedArray(R.array.feel_selector_drawable_resource_id)) {
            val feelList = arrayListOf<UiIconItemModel>()

            // The name and key arrays are read at the same index as the drawable, so they must be
            // at least as long as the typed array. A null drawable skips its index without
            // shifting the others.
            for (index in 0 until this.length()) {
                val tempDrawable: Drawable? = this.getDrawable(index)

                if (null != tempDrawable) {
                    feelList.add(UiIconItemModel(tempDrawable, feelNameArray[index], feelKeyArray[index]))
                }
            }

            //Setting '기분' Recycler view
            this.let {
                val items = feelList
                feelIconViewBinder = IconItemViewBinder()
                // Every change, including the replayed ones below, goes through
                // RecordDiaryClickHandler with code 3. The binder's set is what save and
                // confirmCancel read.
                feelIconViewBinder.onCheckedChange = {
                    RecordDiaryClickHandler(this@RecordDiaryFragment, 3)(it)
                    L.d("feel : ${feelIconViewBinder.set.sortedBy { model -> model.number }.map { model -> model.key }}")
                }
                feelViewAdapter = RecyclerViewBuilder(binding.moodRecyclerView)
                        .addItemDecoration(HorizontalPaddingItemDecoration(space = feelIconPadding))
                        .setHorizontalLinearLayout(false)
                        .addViewBinder(feelIconViewBinder).setHasFixedSize(false).build()
                feelViewAdapter.dataList = items
                // Replays the previous view's mood choices through the same handler as a tap.
                // first throws NoSuchElementException if a kept key no longer matches any item.
                picked?.get(0)?.forEach { key -> feelIconViewBinder.onCheckedChange?.invoke(items.first { it.key == key }) }
            }
            // Recycled only after its drawables were taken into feelList.
            this.recycle()
        }

        /**
         * '날씨'의 Icon View 홀더
         */
        val weatherNameArray = resources.getStringArray(R.array.weather_name_array)
        val weatherKeyArray = resources.getStringArray(R.array.weather_key_array)
        with(resources.obtainTypedArray(R.array.weather_selector_drawable_resource_id)) {
            val weatherNameList = arrayListOf<UiIconItemModel>()

            //Weather Name List
            for (index in 0 until this.length()) {
                val tempWeatherDrawable = this.getDrawable(index)

                if (null != tempWeatherDrawable) {
                    //Regist Weather Item To List
                    weatherNameList.add(UiIconItemModel(
                            tempWeatherDrawable, weatherNameArray[index], weatherKeyArray[index]))

                }
            }
            this.recycle()

            //Setting Weather Recycler view Holder
            this.let {
                val items = weatherNameList
                weatherIconViewBinder = IconItemViewBinder()
                // Weather changes go through the handler with code 4 and are read back from
                // weatherIconViewBinder.set, as the moods are.
                weatherIconViewBinder.onCheckedChange = {
                    RecordDiaryClickHandler(this@RecordDiaryFragment, 4)(it)
                    L.d("weather : ${weatherIconViewBinder.set.sortedBy { model -> model.number }.map { model -> model.key }}")
                }
                weatherViewAdapter = RecyclerViewBuilder(binding.weatherRecyclerView)
                        .addItemDecoration(HorizontalPaddingItemDecoration(space = feelIconPadding))
                        .setHorizontalLinearLayout(false)
                        .addViewBinder(weatherIconViewBinder).setHasFixedSize(false).build()
                weatherViewAdapter.dataList = items
                // Replays the weather choices kept from the previous view, in number order.
                picked?.get(1)?.forEach { key -> weatherIconViewBinder.onCheckedChange?.invoke(items.first { it.key == key }) }
            }
        }


        /**
         * '이미지'의 Icon View 홀더
         */
        val pictureBlankViewBinder
            = PictureBlankItemViewBinder().also { pictureBlankItemViewBinder: PictureBlankItemViewBinder ->
                pictureBlankItemViewBinder.onClick = { selectImageFromGallery() } }
        // Both the blank cell and the no-picture placeholder start the gallery flow, with its
        // sign-in and premium checks.
        val pictureNoViewBinder
            = PictureNoItemViewBinder().also { pictureNoItemViewBinder: PictureNoItemViewBinder ->
                pictureNoItemViewBinder.onClick = { selectImageFromGallery() } }
        // Deleting a new local photo only drops it from the list. If that empties the list the
        // placeholder comes back, so the strip is never empty: deleting the only photo leaves
        // [UiPictureNoItemModel].
        val pictureFileViewBinder
            = PictureFileThumbnailItemViewBinder().also { pictureFileThumbnailItemViewBinder: PictureFileThumbnailItemViewBinder ->
                pictureFileThumbnailItemViewBinder.onClickDelete = { model ->
                    val items = pictureViewAdapter.dataList.filter { item -> item != model }.toMutableList()
                    if (items.isEmpty()) items.add(UiPictureNoItemModel())
                    pictureViewAdapter.dataList = items
                } }
        // Deleting a stored photo also records it in removePicturePhotoList, which afterSave uses
        // to ask for its deletion. Until a save, nothing is removed from storage.
        val picturePhotoUrlViewBinder
            = PicturePhotoUrlThumbnailItemViewBinder().also { picturePhotoUrlThumbnailItemViewBinder: PicturePhotoUrlThumbnailItemViewBinder ->
                picturePhotoUrlThumbnailItemViewBinder.onClickDelete = { model ->
                    removePicturePhotoList.add(model)
                    val items = pictureViewAdapter.dataList.filter { item -> item != model }.toMutableList()
                    if (items.isEmpty()) items.add(UiPictureNoItemModel())
                    pictureViewAdapter.dataList = items
                } }

        pictureViewAdapter = RecyclerViewBuilder(binding.pictureRecyclerView)
                .addItemDecoration(HorizontalPaddingItemDecoration(space = picturePadding))
                .setHorizontalLinearLayout(false)
                /** if(uiPictureFileThumbnailItemModel) => pictureFileViewBinder 가 호출
                 *  <=> picturePhotoUrlViewBinder
                 */
                .addViewBinder(pictureFileViewBinder)
                .addViewBinder(picturePhotoUrlViewBinder)
                .addViewBinder(pictureBlankViewBinder)
                .addViewBinder(pictureNoViewBinder)
                .setHasFixedSize(false).build()

        // Editing an existing item fills favorite, title and content from the observed item. A new
        // entry instead starts with the no-picture placeholder, a view made again with its photos.
        navArgs.id?.takeIf { pictures == null }?.also { itemId ->
            getRecordViewModel().observeDiaryItemById(this, Observer(RecordDiaryObserver(this, 0)::onChanged), itemId)
        } ?: run {
            // Also reached for an edited entry whose view is made again: takeIf yields null once
            // pictures were kept, so the entry is not observed a second time.
            pictureViewAdapter.dataList = pictures ?: arrayListOf(UiPictureNoItemModel())
        }

        // RxBinding's textChanges also emits the current text on subscribe. debounce turns a burst
        // of typing into one value 200 ms after the last change, and observeOn delivers it on the
        // main thread to TagSuggestionConsumer.
        binding.contentEditText
                .textChanges()
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TagSuggestionConsumer(this)).addTo(disposables)

        setOnBackPress(RecordDiaryCallback(this, 0))

        // Both observers use viewLifecycleOwner, so they stop with this view and are added anew
        // when the view is made again.
        getRecordViewModel().observeTagItemList(viewLifecycleOwner, Observer(RecordDiaryObserver(this, 1)::onChanged))

        getRecordViewModel().updateImageUriString.observe(viewLifecycleOwner, Observer(RecordDiaryObserver(this, 2)::onChanged))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A translationZ of 1 draws this view above siblings with a lower Z.
        ViewCompat.setTranslationZ(view, 1.0f)
        // The value that animateStatusBarColor returns after switching to white is kept for
        // exitScreen. If it is null, exitScreen leaves the status bar as it is.
        statusBarColor = ContextCompat.getColor(requireContext(), android.R.color.white).run {
            activity?.animateStatusBarColor(this)
        }

    }

    /**
     * Stored photos the user deleted on this screen; only the photo-URL delete handler adds to it,
     * and afterSave reads it. It lives in the fragment, so it outlasts a view made again.
     */
    val removePicturePhotoList = arrayListOf<UiPicturePhotoUrlThumbnailModel>()

    fun confirmCancel() {
        // Leaves at once when the title, body, weather and mood are all empty; unlike save, photos
        // are not counted here.
        if (binding.titleEditText.text.isEmpty()
                && binding.contentEditText.text.isEmpty()
                && weatherIconViewBinder.set.isEmpty()
                && feelIconViewBinder.set.isEmpty()
        ) {
            exitScreen()
        } else {
            val title = getString(R.string.diary_write_cancel_add_alert_msg)
            val positiveButton = getString(R.string.diary_write_cancel_common_alert_confirm)
            val negativeButton = getString(R.string.diary_write_cancel_common_alert_cancel)
            val dialog = CustomNormalDialogFragment.newInstance(title, positiveButton, negativeButton)
            dialog.show(childFragmentManager, "dialog")
            // Only the negative button is wired, to exitScreen. Setting it after show works
            // because a click can only come later.
            dialog.onNegativeClick = { exitScreen() }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        L.d("onCreateOptionsMenu")

        inflater.inflate(R.menu.detail_fragment_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        /**
         * 저장버튼 클릭시 선택된 날짜의 일기 아이템을 저장한다.
         */
        val returnValue: Boolean = if (item.itemId == R.id.save) {
            // Nothing is saved when every field is empty and the photo strip holds only
            // placeholder or blank cells; the screen just closes.
            if (binding.titleEditText.text.isEmpty()
                    && binding.contentEditText.text.isEmpty()
                    && weatherIconViewBinder.set.isEmpty()
                    && feelIconViewBinder.set.isEmpty()
                    && pictureViewAdapter.dataList.none { it is UiPictureFileThumbnailModel || it is UiPicturePhotoUrlThumbnailModel }
            ) {
                exitScreen()
            } else {
                val content = binding.contentEditText.text.toString()

                // date is set in onCreateView, so this block runs for any save that gets this far.
                date?.apply {
                    // The tags are taken from the body text by the view model.
                    val tags = getRecordViewModel().getTags(content)


                    DiaryItem(this).apply {
                        this.tags += (tags)
                        this.title = binding.titleEditText.text.toString()
                        this.content = content
                        // A null favorite is saved as false. The weathers and moods below are the
                        // chosen keys in item-number order, with empty keys dropped: moods
                        // numbered 4 and 2 are stored as [key of 2, key of 4].
                        this.isFavorite = this@RecordDiaryFragment.favorite ?: false

                        // 날씨 Item 저장
                        this.weathers += (weatherIconViewBinder.set.sortedBy { iconItemModel: UiIconItemModel -> iconItemModel.number
                        }.map { iconItemModel: UiIconItemModel -> iconItemModel.key
                        }.filter { it.isNotEmpty() })
                        // 활성화된 기분 key Item 저장
                        this.moods += (feelIconViewBinder.set.sortedBy { iconItemModel: UiIconItemModel -> iconItemModel.number
                        }.map { iconItemModel: UiIconItemModel -> iconItemModel.key
                        }.filter { it.isNotEmpty() })

                        // With no picture data the image fields stay empty and isUploading keeps
                        // DiaryItem's default.
                        if (pictureViewAdapter.hasData().not()) {
                            return@apply
                        }

                        val uploadingPhotos = pictureViewAdapter.dataList

                        // Stored photos add their file name first. New local photos then add the
                        // last path segment of their URI, which toFile accepts only for file:
                        // URIs. One stored a.jpg plus a new file ending in x.jpg gives images
                        // [a.jpg, x.jpg], imagesUrl holding only a.jpg's storage URL, and
                        // isUploading true.
                        this.images += (uploadingPhotos
                            .filterIsInstance<UiPicturePhotoUrlThumbnailModel>()
                            .map {
                                    it.fileName
                            })

                        val uploadingFileNames = uploadingPhotos
                                .filterIsInstance<UiPictureFileThumbnailModel>()
                                .map {
                                    it.fileUri.toUri().toFile().name
                                }
                                .filter {
                                    it.isNotEmpty()
                                }
                        // isUploading is only ever set to true here, and afterSave reads it to
                        // decide on the upload call.
                        if (uploadingFileNames.isNotEmpty()) {
                            this.isUploading = true
                        }
                        this.images += (uploadingFileNames)

                        // Only already stored photos add to imagesUrl; new local files add nothing
                        // here.
                        this.imagesUrl += (uploadingPhotos.filterIsInstance<UiPicturePhotoUrlThumbnailModel>().map{
                            it.storageUrl
                        }.filter {
                            it.isNotEmpty()
                        })
                    }.also {
                        // With an id the item takes that id, and the id and tags go to
                        // updateDiffTagItem. A new entry instead passes its tags to
                        // increaseTagItem.
                        navArgs.id?.apply {
                            it.id = this
                            // update
                            getRecordViewModel().updateDiffTagItem(it.id, it.tags)

                        } ?: run {
                            // record
                            getRecordViewModel().increaseTagItem(it.tags)
                        }

                        // Once the view model reports the save, afterSave resets the alarm, queues
                        // the photo work and closes the screen.
                        getRecordViewModel().recordDiaryItem(diaryItem = it, onSuccess = { afterSave(it) })
                    }
                }
            }
            // true in every save case, including the empty exit, so the menu item counts as
            // handled.
            true
        } else {
            super.onOptionsItemSelected(item)
        }

        return returnValue
    }

    /**
     * Runs once the entry is saved (SwitchAction 18 hands on to it): resets the alarm, queues the
     * photo upload and delete work, and closes the screen.
     */
    fun afterSave(diaryItem: DiaryItem) {
        val fragment = this
        // Called after every successful save, before any photo work.
        NotificationUtil.resetAlarm(
            fragment.requireContext(),
            fragment.reminderItemRepository,
            fragment.appSettingProvider,
            0
        )
        // removeUriList is the whole current picture list, not only the removed items; the type
        // filters below drop the placeholder and blank cells.
        val removeUriList = fragment.pictureViewAdapter.dataList
        // The upload call runs when there are new local files or stored photos were removed. It
        // gets the local file URIs and the storage URLs still kept.
        if (diaryItem.isUploading || fragment.removePicturePhotoList.isNotEmpty()) {
            fragment.getRecordViewModel().uploadImage(fragment.requireContext(),
                diaryItem.id,
                removeUriList.filterIsInstance<UiPictureFileThumbnailModel>().map { it.fileUri }.filter { it.isNotEmpty() },
                removeUriList.filterIsInstance<UiPicturePhotoUrlThumbnailModel>().map { it.storageUrl }.filter { it.isNotEmpty() }
            )
        }
        // Deletion is asked only for stored photos removed on this screen, with empty URLs
        // dropped.
        if (fragment.removePicturePhotoList.isNotEmpty()) {
            fragment.getRecordViewModel().deleteImage(fragment.requireContext(),
                fragment.removePicturePhotoList.map { it.storageUrl }.filter { it.isNotEmpty() }
            )
        }
        // The last step runs once, on the first value of IntervalEvent(500) tied to the view
        // lifecycle, so it is dropped if the view is destroyed first.
        IntervalEvent(500, fragment.viewLifecycleOwner).intervalEventLiveData
            .observeOnce(fragment.viewLifecycleOwner,
                Observer(RecordDiaryObserver(
                    fragment,
                    3
                )::onChanged)
            )
    }

    fun exitScreen() {
        // Closes the keyboard, restores the kept status bar color when there is one, and pops this
        // screen off the back stack.
        activity.closeSoftKeyboard()
        statusBarColor?.let {
            activity?.animateStatusBarColor(it)
        }
        findNavController().popBackStack()
    }

    fun showTagListView() {
        binding.tagRecyclerView.visibility = View.VISIBLE
    }

    fun hideTagListView() {
        binding.tagRecyclerView.visibility = View.GONE
    }

    fun selectImageFromGallery() {

        // Without a signed-in Firebase user the gallery never opens; a login dialog shows instead.
        if (FirebaseAuth.getInstance().currentUser == null) {
            val message = getString(R.string.dialog_need_login)
            val positiveButton = getString(R.string.tc_confirm)

            CustomNormalDialogFragment.newInstance(message, positiveButton).apply {
                this.isCancelable = false // 적용시 뒤로가기, 배경 탭 막기. 확인 버튼만 열려 있다.
                this.onPositiveClick = { dismiss() }
            }.also {
                it.show(childFragmentManager, "dialog")

            }

            return
        }
        // proposal check isPremium
        L.d("isPremium : ${appSettingProvider.isPremium}")
        // A non-premium user may hold one photo: the first file or stored photo found in the list
        // ends the call with a dialog, so a list holding only placeholders passes.
        if (appSettingProvider.isPremium.not()) {
            for (i in pictureViewAdapter.dataList) {
                if (i is UiPictureFileThumbnailModel || i is UiPicturePhotoUrlThumbnailModel) {
                    with (CustomNormalDialogFragment.newInstance(
                            message = "프리미엄이 아닌경우 사진 1개만 추가 가능합니다.",
                            positiveButtonMessage = "알겠습니다."
                    )) {
                        this.show(childFragmentManager, "dialog")
                        this.onPositiveClick = { dismiss() }
                    }
                    return
                }
            }
        }

        L.d("selectImageUsingGallery")

        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)

        // RxPermissions emits true only when every requested permission is granted; the picker
        // opens then, or on TIRAMISU and later where it needs no storage permission.
        disposables += rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(PhotoPermissionConsumer(this))
    }

    /**
     * registerForActivityResult has to run before the fragment is created, which init ensures.
     * Results go to RecordDiaryResultCallback with code 0.
     */
    init {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            RecordDiaryResultCallback(this, 0).onActivityResult(it)
        }
    }

}
