package com.miretra.diary.ui.main.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.calendar.callback.CalendarDayClickCallback
import app.calendar.callback.ObserverCallback
import com.miretra.diary.databinding.CalendarFragmentBinding
import com.miretra.diary.ui.base.BaseFragment
import com.miretra.diary.ui.main.UiModelListObserver
import com.miretra.diary.ui.main.calendar.binder.MonthViewBinder
import com.miretra.diary.uiModel.UiDiaryItemModel
import garbenex.lib.domain.GetDiaryItemListTask
import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.LocalDateUtil
import evvevex.lib.recyclerview.ViewAdapter
import evvevex.lib.recyclerview.ViewPagerBuilder
import org.threeten.bp.LocalDate

class CalendarFragment : BaseFragment() {

    internal lateinit var binding: CalendarFragmentBinding

    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? =
        null

    /**
     * Set by the previous/next-day taps before the pager moves, then read and cleared when the
     * pager next settles. After a tap the current page is not rebound, only its neighbours.
     */
    internal var suppressUpdate: Boolean = false

    var currentPosition = 0

    internal lateinit var minLocalDate: LocalDate

    var onSelected: ((UiDiaryItemModel) -> Unit)? = null

    // 변경될 월
    var onScrolled: ((LocalDate) -> Unit)? = null

    internal lateinit var viewPagerViewAdapter: ViewAdapter

    // The diary entries of each day
    private var dayItemMap: Map<LocalDate, List<UiDiaryItemModel>> = emptyMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = CalendarFragmentBinding.inflate(inflater)

        val monthViewBinder = MonthViewBinder()

        // A tap selects the day on its page; a day with entries opens its first entry, an empty
        // day opens nothing.
        monthViewBinder.onDayClick = { date, needToShowTaskPopup ->
            ObserverCallback(this, 0).invoke(date, needToShowTaskPopup)
            dayItemMap[date]?.firstOrNull()?.let { onSelected?.invoke(it) }
        }

        // 월 변경: 이전 / 다음 달로 변경 한다.
        monthViewBinder.onPrevDayClick = CalendarDayClickCallback(this, 0)

        monthViewBinder.onNextDayClick = CalendarDayClickCallback(this, 1)

        viewPagerViewAdapter = ViewPagerBuilder(binding.viewPager)
            .setVerticalLinear()
            .addViewBinder(monthViewBinder)
            .build()


        val tempMonthItemList = arrayListOf<MonthItem>()

        minLocalDate = LocalDate.of(1936, 1, 1)

        // 1936 년 1 월 ~ 2036 년 1 월 (1201 개월)
        for (i in 0 until 1201)
            // Index i holds the first day of month i counted from January 1936. For example, i =
            // 12 is January 1937 and i = 1200 is January 2036.
            tempMonthItemList.add(MonthItem(epochDay =  minLocalDate.plusMonths(i.toLong()).toEpochDay() ))

        viewPagerViewAdapter.setDataList(tempMonthItemList)

        // Days with entries are marked on every month page, rebound when the list changes. The
        // list comes as BottomNavViewModel.observeDayItemList gives it.
        GetDiaryItemListTask().asLiveData().observe(viewLifecycleOwner, UiModelListObserver({ list ->
            dayItemMap = list.groupBy { it.date }
            monthViewBinder.diaryDates = dayItemMap.keys
            binding.viewPager.adapter?.notifyDataSetChanged()
        }, UiModelListObserver.FLAG_POSTS))

        // 현재 시간 으로 설정 되어야 한다.
        val localDate = LocalDate.now()

        // A date's page index is its month count from minLocalDate, the same rule setLocalDate
        // uses.
        currentPosition =  LocalDateUtil.monthsBetween(minLocalDate, localDate).toInt()

        binding.viewPager.apply {
            // 옆에 1 페이지를 추가 한다.
            setOffscreenPageLimit(1)
            setCurrentItem(currentPosition, false)
        }

        // Created once per fragment instance and kept across view recreation. It is registered on
        // each new view and removed in onDestroyView.
        if (null == pageChangeCallback) {
            pageChangeCallback = object: ViewPager2.OnPageChangeCallback() {

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)

                    // 스크롤과 관련한 상태 변화만 처리한다.

                    // 상태가 안정화 되었을때, 1 이동 중
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {

                        // 포지션 값을 설정한다.
                        val position = binding.viewPager.currentItem

                        // Settling on the same page skips the refresh. This return also leaves
                        // suppressUpdate as it was.
                        if (currentPosition == position) {
                            L.d("currentPosition == position")
                            return
                        }

                        currentPosition = position
                        L.d("set currentPosition : $position")

                        if (!suppressUpdate) {
                            // suppressUpdate 값이 false 일경우 버튼 클릭 이벤트로 변경 하지 않음 (스크롤 변화).

                            val lastIndex = (binding.viewPager.adapter?.itemCount ?: 0) - 1
                            if (position > 0) {
                                val itemPrev = viewPagerViewAdapter.getData(position - 1) as MonthItem
                                val tempLocalDate = LocalDate.ofEpochDay(itemPrev.epochDay)
                                L.d("itemPrev : ${LocalDate.ofEpochDay(itemPrev.epochDay)}")
                                viewPagerViewAdapter.updateData(position - 1, tempLocalDate)
                            }
                            val item = viewPagerViewAdapter.getData(position) as MonthItem
                            L.d("item : ${ LocalDate.ofEpochDay(item.epochDay)}")
                            viewPagerViewAdapter.updateData(position, LocalDate.ofEpochDay(item.epochDay))
                            if (position < lastIndex) {
                                val itemNext = viewPagerViewAdapter.getData(position + 1) as MonthItem
                                L.d("itemNext : ${LocalDate.ofEpochDay(itemNext.epochDay)}")
                                viewPagerViewAdapter.updateData(position + 1, LocalDate.ofEpochDay(itemNext.epochDay))
                            }
                        } else {
                            // suppressUpdate 값이 true  일경우 버튼 클릭 이벤트로 분기 한다(월 +- 1 작업을 할때).
                            val lastIndex = (binding.viewPager.adapter?.itemCount ?: 0) - 1
                            if (position > 0) {
                                val itemPrev = viewPagerViewAdapter.getData(position - 1) as MonthItem
                                val tempLocalDate = LocalDate.ofEpochDay(itemPrev.epochDay)
                                L.d("itemPrev : ${LocalDate.ofEpochDay(itemPrev.epochDay)}")
                                viewPagerViewAdapter.updateData(position - 1, tempLocalDate)
                            }
                            if (position < lastIndex) {
                                val itemNext = viewPagerViewAdapter.getData(position + 1) as MonthItem
                                L.d("itemNext : ${LocalDate.ofEpochDay(itemNext.epochDay)}")
                                viewPagerViewAdapter.updateData(position + 1, LocalDate.ofEpochDay(itemNext.epochDay))
                            }
                        }

                        suppressUpdate = false

                    }

                }

                // Also runs for programmatic moves through currentItem/setCurrentItem, so taps and
                // setLocalDate report the month through onScrolled too.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    // 선택된 포지션에 해당되는 항목을 추출한다.
                    val item = viewPagerViewAdapter.getData(position) as MonthItem

                    //월 변경을 요청한다.
                    onScrolled?.invoke(LocalDate.ofEpochDay(item.epochDay))
                }
            }
        }


        // 등록하지 않으면 newState 값이 호출 되지는 않음
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback!!)

        return binding.root
    }

    override fun onDestroyView() {
        // 현재 프래그 먼트가 백 스택에 들어가 있을경우도 같이 호출 되기 때문에
        // 특정 조건에 맞는 경우에만 분기 해야함
        pageChangeCallback?.let {
            // Unregistering keeps the reused callback from staying attached to the destroyed
            // view's pager.
            binding.viewPager.unregisterOnPageChangeCallback(it)
        }

        super.onDestroyView()
    }

    /**
     * A null date leaves the page unchanged. Must run after onCreateView, since binding and
     * minLocalDate are lateinit.
     */
    fun setLocalDate(currentLocalDate: LocalDate?) {

        currentLocalDate?.let {
            // 기준일로 부터 해당 일이 몇번쨰 값이 될것인가.
            val resultMonth = LocalDateUtil.monthsBetween(minLocalDate, currentLocalDate).toInt()
            binding.viewPager.setCurrentItem(resultMonth, false)
        }

    }
}
