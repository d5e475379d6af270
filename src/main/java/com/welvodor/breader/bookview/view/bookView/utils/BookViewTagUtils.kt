package com.welvodor.breader.bookview.view.bookView.utils

import android.widget.TextView
import com.welvodor.breader.bookview.R

/** A book's mark as a tag on a text view: 1 hot, 2 new, 3 finished; 0 or unknown shows none. */
object BookViewTagUtils {
    private val TAGS = arrayOf("", "热门", "新书", "完结")

    @JvmStatic
    fun showTag(view: TextView?, mark: Int) {
        if (view == null) {
            return
        }
        val tag = TAGS.getOrNull(mark) ?: ""
        if (tag.isEmpty()) {
            return
        }
        view.text = "$tag · ${view.text}"
        view.setBackgroundResource(R.drawable.book_view_tag_bg)
    }
}
