/*
 * Shows a bottom sheet that recommends the first book of a supplied list when the reader backs
 * out. Building the dialog shows it at once, and show() runs onCreate. onCreate inflates the
 * layout, wires both buttons, bumps a stored show counter and, if the list has items, binds the
 * first item. The bound item is kept in chapterEndInfo so the click handler can open and report
 * it. Each button notifies the optional ClickListener, records a click event and dismisses the
 * dialog.
 */
package com.welvodor.breader.bookview.view.dialog

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.colossus.common.AppContextHolder
import com.colossus.common.utils.ScreenUtils
import com.colossus.common.utils.PreferenceUtils
import com.welvodor.breader.video.view.dialog.CustomDialog
import com.welvodor.breader.bookview.R
import com.welvodor.breader.bookview.view.bookView.utils.BookViewTagUtils
import com.welvodor.breader.commonlib.log.sensorDataEvent.DialogElementClickEvent
import com.welvodor.breader.commonlib.log.sensorDataEvent.DialogExposureEvent
import com.welvodor.breader.commonlib.model.PushChapterEndInfo
import com.welvodor.breader.commonlib.router.BreaderRouter
import com.welvodor.breader.commonlib.utils.RoundedCornersTransformation

//推荐其他书籍弹窗
class BookViewBackRecommendBookDialog(
    val activity: Activity,
    val bookId: String?,
    val chapterNum: Int,
    private var recommendList: List<PushChapterEndInfo>?,
    private val listener: ClickListener?
) : CustomDialog(activity) {

    /**
     * Set only by bindBookData. It stays null when the list is null or empty, so clicks then
     * report an empty book id.
     */
    private var chapterEndInfo: PushChapterEndInfo? = null
    private var bookNameView: TextView? = null
    private var chapterNameView: TextView? = null
    private var firstChapterInfoView: TextView? = null
    private var descView: TextView? = null

    // 需在 show() 之前初始化，show() 会同步触发 onCreate
    private val onClickListener =
        View.OnClickListener { view ->
            val id = view.id
            if (id == R.id.tv_exit_read) {
                listener?.onExitReadClick()
                DialogElementClickEvent.trackBookViewBackRecommendDialogClickEvent(
                    "推荐退出弹窗",
                    "点击退出",
                    chapterEndInfo?.bookId ?: ""
                )
                dismiss()
            } else if (id == R.id.tv_continue_read) {
                val bookId = chapterEndInfo?.bookId ?: ""
                // With no bound book the router is skipped, but the listener call, tracking and
                // dismissal below still run.
                if (bookId.isNotEmpty()) BreaderRouter.startBookViewActivity(
                    bookId, 0,
                    "BookViewBackRecommendBookDialog", "BookViewBackRecommendBookDialog"
                )
                listener?.onContinueReadClick()
                DialogElementClickEvent.trackBookViewBackRecommendDialogClickEvent(
                    "推荐退出弹窗",
                    "点击立即阅读",
                    chapterEndInfo?.bookId ?: ""
                )
                dismiss()
            }
        }

    init {
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bookview_recommend_back_layout)
        initView()
        // The sheet spans the full width at the bottom, slides in with the bottom animation and
        // dims the page behind it by 70%.
        val dialogWindow = window
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.DialogBottomInAnim)
            val lp = dialogWindow.attributes
            lp.gravity = Gravity.BOTTOM
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.dimAmount = 0.7f
            dialogWindow.attributes = lp
        }
    }

    private fun bindBookData() {
        // Glide refuses to load into a destroyed activity, so binding is skipped once the host is
        // gone.
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        chapterEndInfo = recommendList?.getOrNull(0)//取集合的第一项
        val bookCover = chapterEndInfo?.bookCoverUrl ?: ""
        val defaultCover = R.mipmap.placeholder_book_cover_vertical
        // A missing URL becomes an empty string, and the placeholder doubles as the error image.
        // Corners are rounded by 4 dp converted to pixels.
        Glide.with(activity).load(bookCover).placeholder(defaultCover).error(defaultCover). transform(
            RoundedCornersTransformation(AppContextHolder.globalContext, ScreenUtils.dipToPixel(4f), 0)
        ).into((findViewById<View>(R.id.iv_book_cover) as ImageView))
        // Exposure is tracked only here, so it counts only dialogs that actually bound a book.
        DialogExposureEvent.trackBookDialogExposureEvent(
            "推荐退出弹窗",
            chapterEndInfo?.bookId,
            ""
        )
        bookNameView?.text = chapterEndInfo?.bookName
        chapterNameView?.text = chapterEndInfo?.firstChapterTitle
        firstChapterInfoView?.text = "  " + (chapterEndInfo?.firstChapterContent ?: "")
        descView?.text = chapterEndInfo?.recommendedPhrases
        BookViewTagUtils.showTag(descView, chapterEndInfo?.mark ?: 0)
    }

    private fun initView() {
        (findViewById<View>(R.id.tv_exit_read) as TextView).setOnClickListener(onClickListener)
        (findViewById<View>(R.id.tv_continue_read) as TextView).setOnClickListener(onClickListener)
        // These views must be found before bindBookData runs, because it writes through these
        // nullable fields and would silently skip them otherwise.
        bookNameView = findViewById(R.id.tv_book_name)
        chapterNameView = findViewById(R.id.tv_chapter_name)
        firstChapterInfoView = findViewById(R.id.tv_book_first_chapter_info)
        descView = findViewById(R.id.tv_desc)
        // The counter rises on every onCreate, even when nothing is bound; for example, a stored 2
        // becomes 3.
        var newBackCount = PreferenceUtils.getPreferences("KEY_BOOK_VIEW_NEW_BACK_DIALOG_COUNT", 0)
        newBackCount += 1
        PreferenceUtils.setPreferences(
            "KEY_BOOK_VIEW_NEW_BACK_DIALOG_COUNT",
            newBackCount
        )
        // Elvis binds tighter than >, so a null list counts as size 0 and binding is skipped.
        if (recommendList?.size ?: 0 > 0) {
            bindBookData()
        }
    }

    interface ClickListener {
        fun onExitReadClick()
        fun onContinueReadClick()
    }


}
