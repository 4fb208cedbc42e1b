/*
 * Shows diary items in a full-screen pager over a dimmed background, sliding the neighboring pages
 * and fading the background in or out. setDataList builds the pager adapter. getPopupAnimator
 * builds one AnimatorSet, which startEnterAnimation stores in enterAnimator and dismiss stores in
 * exitAnimator; isAnimating reads both. The pager takes no direct input, so pages change only
 * through the binder's touch handler or goTo, and the page callback reports each newly selected
 * item through onPageSelected. Callers set the list first and call prepareAnimation before
 * startEnterAnimation; showWithNoAnimation sets the final visible state at once.
 */
package com.miretra.diary.ui.main.popup

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.miretra.diary.R
import com.miretra.diary.ZoomOutPageTransformer
import com.miretra.diary.ui.main.popup.binder.DiaryItemDetailViewBinder
import com.miretra.diary.uiModel.UiDiaryItemModel
import diary.popup.PopupClickHandler

import garbenex.lib.log.logger.L
import garbenex.lib.utils.extension.click

import evvevex.lib.recyclerview.ViewAdapter
import evvevex.lib.recyclerview.ViewPagerBuilder

/**
 * 전체화면 팝업을 가진 레이아웃
 * 배경을 어둡게 하고
 * 팝업이 나타나며
 * 애니메이션 효과를 준다.
 */
@SuppressLint("ViewConstructor")
class PopupLayout @JvmOverloads constructor(context: Context) : FrameLayout(context) {
    companion object {
        /**
         * Duration in milliseconds, converted to Long for each animator.
         */
        const val POPUP_ANIMATION_DURATION = 350
    }

    // 팝업내용을 보여주는 ViewPager
    lateinit var popupViewPager: ViewPager2

    // popup viewPager의 현재위치
    private var currentPage = -1

    // 애니메이션 처리를 위해 팝업의 backgroundView속성을 저장
    private val backgroundView: View

    // 등장 애니메이션
    private var enterAnimator: AnimatorSet? = null
    // 이탈 애니메이션
    private var exitAnimator: AnimatorSet? = null

    // viewPager에 선택된 아이템 정보
    var onPageSelected: ((UiDiaryItemModel, Int) -> Unit)? = null
    // 팝업 종료시 실행되는 이벤트 핸들러
    var onDismiss: ((udpated: Boolean) -> Unit)? = null
    // 팝업 페이지에서 옵션을 선택했을 때의 이벤트 핸들러
    var onOptionClick: ((UiDiaryItemModel) -> Unit)? = null
    // 즐겨찾기를 선택했을 때의 이벤트 핸들러
    var onClickFavorite: ((UiDiaryItemModel) -> Unit)? = null

    /**
     * Set by setDataList; until then the page callback returns early.
     */
    private var adapter: ViewAdapter? = null

    /** 팝업의 애니메이션  */
    private fun getPopupAnimator(isDismiss :Boolean): AnimatorSet {
        // When entering, the background is first made transparent and visible so the fade starts
        // from nothing; start then holds the target alpha 0.55.
        val start = when {
            isDismiss -> 0f
            else -> {
                backgroundView.alpha = 0f
                backgroundView.visibility = View.VISIBLE
                0.55f
            }
        }
        val end = when {
            isDismiss -> 0.55f
            else -> 0f
        }

        // 배경 투명도의 애니메이션 : 등장시[투명 -> 검은배경], 퇴장시[검은배경 -> 투명]
        val alpha = ObjectAnimator.ofFloat(backgroundView, ALPHA, end, start).apply {
            duration = POPUP_ANIMATION_DURATION.toLong()
        }

        val pageMargin: Int = resources.getDimensionPixelOffset(R.dimen.pageMargin)
        val offset: Int = resources.getDimensionPixelOffset(R.dimen.offset)

        // ViewPager2 keeps its pages in an internal RecyclerView as its first child; if that child
        // is anything else, recyclerViewAnimation stays empty and only the fade runs.
        val viewPagerChild = popupViewPager.getChildAt(0)

        val recyclerViewAnimation = AnimatorSet()
        if (viewPagerChild is RecyclerView) {
            val layoutManager = viewPagerChild.layoutManager as LinearLayoutManager

            // Views are looked up by adapter position and are null at the ends of the list or when
            // not laid out, so an animator is added only for views that exist.
            val prevItem = layoutManager.findViewByPosition(popupViewPager.currentItem - 1)
            val focusedItem = layoutManager.findViewByPosition(popupViewPager.currentItem)
            val nextItem = layoutManager.findViewByPosition(popupViewPager.currentItem + 1)

            // distance : 현재보는 페이지와 앞, 뒤 페이지와의 간격 (음수)
            val distance = -(pageMargin + offset * 2).toFloat()
            // With pageMargin 20 and offset 10, distance is -40: entering moves the previous page
            // from 0 to 40 and the next page from 0 to -40, toward the focused page, and
            // dismissing moves them from 40 and -40 back to 0.
            val focusedItemDimAlpha = 0.7f

            // Entering resets the neighbors to no offset and alpha 0.7 so the animation starts
            // from a known state; dismissing starts from whatever they currently show.
            if (!isDismiss) {
                prevItem?.translationX = -0f
                prevItem?.alpha = focusedItemDimAlpha

                nextItem?.translationX = 0f
                nextItem?.alpha = focusedItemDimAlpha
                focusedItem?.alpha = 1f
            }

            val (prevStartTransX, prevEndTransX) = when {
                isDismiss -> -distance to -0f
                else -> -0f to -distance
            }

            val (nextStartTransX, nextEndTransX) = when {
                isDismiss -> distance to 0f
                else -> 0f to distance
            }

            // Only the focused page fades, from 0 to 1 when entering and from 1 to 0 when
            // dismissing.
            val (focusedStartAlpha, focusedEndAlpha) = when {
                isDismiss -> 1f to 0f
                else -> 0f to 1f
            }

            prevItem?.apply {
                val moveAnimator =
                    ObjectAnimator.ofFloat(this, TRANSLATION_X, prevStartTransX, prevEndTransX)
                recyclerViewAnimation.playTogether(moveAnimator)
            }

            nextItem?.apply {
                val moveAnimator =
                    ObjectAnimator.ofFloat(this, TRANSLATION_X, nextStartTransX, nextEndTransX)
                recyclerViewAnimation.playTogether(moveAnimator)
            }

            focusedItem?.apply {
                val dimmedAnimator = ObjectAnimator.ofFloat(this, ALPHA, focusedStartAlpha, focusedEndAlpha)
                recyclerViewAnimation.playTogether(dimmedAnimator)
            }
        }

        // The set's duration overrides each child move and fade, and the accelerating interpolator
        // applies to the page motion but not to the separate background fade.
        recyclerViewAnimation.apply {
            duration = POPUP_ANIMATION_DURATION.toLong()
            interpolator = AccelerateInterpolator()
        }

        val popupAnimation = AnimatorSet()
        popupAnimation.playTogether(alpha, recyclerViewAnimation)
        popupAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                L.d("onAnimationStart")
            }

            // After dismissing, the layout becomes GONE and the pager invisible, so the next show
            // starts hidden; after entering, the RecyclerView child whose index equals the current
            // item is made visible.
            override fun onAnimationEnd(animator: Animator) {
                L.d("onAnimationEnd")
                if(isDismiss) {
                    visibility = View.GONE
                    popupViewPager.visibility = View.INVISIBLE
                } else {
                    val childAt = popupViewPager.getChildAt(0) as ViewGroup
                    val currentViewHolderView = childAt.getChildAt(popupViewPager.currentItem)
                    currentViewHolderView?.visibility = View.VISIBLE
                }
            }

            // A cancelled dismiss applies the same hidden state and calls dismiss again; a
            // cancelled entrance makes the current child visible, as on end.
            override fun onAnimationCancel(animator: Animator) {
                L.d("onAnimationCancel")
                if(isDismiss) {
                    visibility = View.GONE
                    popupViewPager.visibility = View.INVISIBLE
                    dismiss()
                } else {
                    val childAt = popupViewPager.getChildAt(0) as ViewGroup
                    val currentViewHolderView = childAt.getChildAt(popupViewPager.currentItem)
                    currentViewHolderView?.visibility = View.VISIBLE
                }
            }

            override fun onAnimationRepeat(animator: Animator) {
                L.d("onAnimationRepeat")
            }
        })
        return popupAnimation
    }

    /** 팝업 닫기  */
    @JvmOverloads
    fun dismiss(withAnimation: Boolean = true) {
        // A new exit animator is built on each call from the current page layout; passing false
        // shrinks it to 1 ms, so it ends almost at once but still runs its end listener.
        exitAnimator = getPopupAnimator(true)

        if (!withAnimation) {
            exitAnimator!!.duration = 1
        }
        // Cancelling a running entrance fires its cancel listener, which makes the current page
        // visible before the exit starts.
        enterAnimator?.cancel()
        exitAnimator?.start()

        // onDismiss always receives true, and it is called as soon as the exit starts, not when it
        // finishes.
        onDismiss?.invoke(true)
    }

    /** 지정된 위치로 이동 */
    fun goTo(index: Int) {
        L.dd("goTo : $index")
        // -1 is treated as a missing index: the current page is set again without smooth scrolling
        // instead of moving.
        if (index != -1) {
            popupViewPager.setCurrentItem(index, false)
        } else {
            L.e("index is -1")
            popupViewPager.setCurrentItem(popupViewPager.currentItem, false)
        }
    }

    /** 애니메이션 인지 여부 확인  */
    fun isAnimating(): Boolean {
        // A running or started entrance returns true first; otherwise the exit animator's state
        // decides, and if neither exists the result is false.
        enterAnimator?.let {
            if (it.isRunning || it.isStarted) {
                return true
            }
        }
        exitAnimator?.let {
            return it.isRunning || it.isStarted
        }

        return false
    }

    /** 애니메이션 시작 전 */
    fun prepareAnimation() {
        // Hiding the pager and clearing the background keeps the popup from showing a frame before
        // startEnterAnimation runs.
        popupViewPager.visibility = View.INVISIBLE
        backgroundView.alpha = 0f
    }

    /**
     * 팝업을 보여주기전 데이터 리스트를 ViewPager에 설정한다.
     */
    fun setDataList(dataList: List<UiDiaryItemModel>) {
        val pageMargin: Int = resources.getDimensionPixelOffset(R.dimen.pageMargin)
        val offset: Int = resources.getDimensionPixelOffset(R.dimen.offset)

        val diaryItemViewBinder = DiaryItemDetailViewBinder().apply {
            onOptionClick = PopupClickHandler(this@PopupLayout, 0)
            // Shared across touch events, holding the raw X of the last ACTION_DOWN.
            var touchPositionX = 0f

            onTouchEvent = { event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    touchPositionX = event.rawX
                } else if (event.action == MotionEvent.ACTION_UP) {
                    // touchPositionX holds the position where the gesture started, so each
                    // gesture moves one page: left motion goes forward, right motion goes back.
                    if (touchPositionX > event.rawX) {
                        // Moving forward requires the current index to be below the adapter's item
                        // count; an up event at the same X as the down moves no page.
                        if (popupViewPager.currentItem < popupViewPager.adapter!!.itemCount) {
                            popupViewPager.currentItem += 1
                        }
                    } else if (touchPositionX < event.rawX) {
                        if (popupViewPager.currentItem > 0) {
                            popupViewPager.currentItem -= 1
                        }
                    }
                }
            }

            onClickFavorite = PopupClickHandler(this@PopupLayout, 1)
        }

        // The builder attaches the binder and ZoomOutPageTransformer to popupViewPager; the list
        // is set only when build returns an adapter, and that adapter is kept for page lookups.
        adapter = ViewPagerBuilder(popupViewPager)
            .addViewBinder(diaryItemViewBinder)
            .setTransformer(ZoomOutPageTransformer(offset, pageMargin))
            .build().also { it?.setDataList(dataList) }
    }

    /** 애니메이션 없이 팝업 화면 보여주기 */
    fun showWithNoAnimation() {
        // Sets the same end state as the entrance without building any animator.
        visibility = View.VISIBLE
        popupViewPager.visibility = View.VISIBLE
        backgroundView.alpha = 0.55f
    }

    /**
     * 등장 애니메이션을 재생함.
     * 애니메이션 종료 후(등장 애니메이션이 끝난 후) onAnimationEnd를 통해 해당 Item을 viwible하게 설정함.
     */
    fun startEnterAnimation() {
        // The animator is built before the pager is made visible; the current page becomes visible
        // in the end listener.
        enterAnimator = getPopupAnimator(false)
        popupViewPager.visibility = View.VISIBLE
        enterAnimator?.start()
    }

    init {
        L.d("init")

        val view = inflate(context, R.layout.popup_layout, this)
        popupViewPager = view.findViewById(R.id.popup_pager)
        // Direct swipes are disabled, so page changes come only from the binder's touch handler
        // and goTo.
        popupViewPager.isUserInputEnabled = false
        backgroundView = view.findViewById(R.id.backgroundView)
        backgroundView.click(PopupClickHandler(this, 2))

        popupViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Positions with no model, or any position before the adapter exists, are ignored;
                // currentPage starts at -1, so the first selection is reported and repeats of the
                // same position are not.
                val item = adapter?.getData(position) as UiDiaryItemModel? ?: return
                L.d("item : ${item.id}")
                if (currentPage != position) {
                    currentPage = position
                    this@PopupLayout.onPageSelected?.invoke(item, position)
                }
            }
        })

        // Turning off clipping lets the neighbor pages draw beside the focused page, and an
        // offscreen limit of 1 keeps one page on each side laid out so getPopupAnimator can find
        // them.
        popupViewPager.clipToPadding = false
        popupViewPager.clipChildren = false
        popupViewPager.offscreenPageLimit = 1
    }
}
