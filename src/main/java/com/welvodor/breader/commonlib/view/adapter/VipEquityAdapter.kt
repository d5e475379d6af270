/*
 * Fills a RecyclerView of membership benefit rows, each with a label, an icon and an optional
 * badge, taken from parallel arrays by adapter position. The arrays used depend on mSVip and on
 * whether PlatformConfig reports platform number "51". On that platform without mSVip, the
 * eleven-entry arrays are used; in every other case the twelve-entry label array is used. The
 * expend flag decides whether the trailing entries appear and dims the last three rows when they
 * do. Both flags are read on each count and bind, so the RecyclerView must be notified after
 * either one changes.
 */
package com.welvodor.breader.commonlib.view.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.welvodor.breader.commonlib.R
import com.welvodor.breader.commonlib.external.PlatformConfig
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class VipEquityAdapter : RecyclerView.Adapter<VipEquityHolder>() {
    @JvmField
    var mSVip: Boolean = true
    /**
     * When false, getItemCount leaves out the trailing entries; when true, every entry is shown
     * and the last three are dimmed.
     */
    var expend: Boolean = false

    /**
     * Labels by position; each label array must stay aligned, index for index, with the icon array
     * that is bound alongside it.
     */
    private val mSvipIconNames: Array<String> = arrayOf("全站免费", "阅读无广告", "听书无广告", "热门短剧", "短篇畅读", "音量键翻页", "尊贵身份", "专属客服", "更多权益", "专属字体预告", "专属背景预告", "上下阅读预告")
    private val mIconNames: Array<String> = arrayOf("全站免费", "阅读无广告", "听书无广告", "短篇畅读", "音量键翻页", "尊贵身份", "专属客服", "更多权益", "专属字体预告", "专属背景预告", "上下阅读预告")
    private val mIconSVipImage: IntArray = intArrayOf(R.drawable.vip_free_read_icon, R.drawable.vip_no_ad_icon, R.drawable.vip_listen_icon, R.drawable.vip_hot_video_icon, R.drawable.vip_no_ad_read_icon, R.drawable.vip_flip_page_icon, R.drawable.vip_page_icon, R.drawable.vip_service_icon, R.drawable.vip_waitting_icon, R.drawable.vip_font_icon, R.drawable.vip_background_icon, R.drawable.vip_flip_icon)
    private val mIconVipImage: IntArray = intArrayOf(R.drawable.dialog_vip_free_read_icon, R.drawable.dialog_vip_no_ad_icon, R.drawable.dialog_vip_listen_icon, R.drawable.dialog_vip_hot_video_icon, R.drawable.dialog_no_ad_read_icon, R.drawable.dialog_vip_flip_page_icon, R.drawable.dialog_vip_page_icon, R.drawable.dialog_service_icon, R.drawable.dialog_vip_waitting_icon, R.drawable.dialog_font_icon, R.drawable.dialog_background_icon, R.drawable.dialog_flip_icon)
    // Same icons as mIconVipImage without the hot video entry
    private val mIconImage: IntArray = intArrayOf(mIconVipImage[0],mIconVipImage[1],mIconVipImage[2],mIconVipImage[4],mIconVipImage[5],mIconVipImage[6],mIconVipImage[7],mIconVipImage[8],mIconVipImage[9],mIconVipImage[10],mIconVipImage[11])

    /**
     * A collapsed list always has eight rows, because 12 - 4 and 11 - 3 both give 8. An expanded
     * list shows 12 rows, or 11 for the non-SVIP case on platform "51".
     */
    override fun getItemCount(): Int {

        return if (PlatformConfig.getPlatformNo() == "51") {
            if (mSVip) {
                if (expend) {
                    mSvipIconNames.size
                } else {
                    mSvipIconNames.size - 4
                }
            } else {
                if (expend) {
                    mIconNames.size
                } else {
                    mIconNames.size - 3
                }
            }
        } else {
            if (expend) {
                mSvipIconNames.size
            } else {
                mSvipIconNames.size - 4
            }
        }
    }

    override fun onBindViewHolder(holder: VipEquityHolder, position: Int) {
        holder.mContent.text = if (mSVip) {
            mSvipIconNames[position]
        } else if (PlatformConfig.getPlatformNo() == "51") {
            mIconNames[position]
        } else {
            mSvipIconNames[position]
        }
        // Index 3 gets the badge only when the twelve-entry label list is in use. On platform "51"
        // without mSVip, the eleven-entry list puts a different entry at that index, so the badge
        // stays hidden.
        if (position == 3 && (mSVip || PlatformConfig.getPlatformNo() != "51")) {
            holder.mIconNew.visibility = View.VISIBLE
            holder.mIconNew.setImageResource(if (mSVip) {
                R.drawable.svip_new_icon
            } else {
                R.drawable.vip_new_icon
            })
        } else {
            holder.mIconNew.visibility = View.GONE
        }

        // Picks the icon array that matches the label array chosen above, so the icon and the
        // label share one index.
        holder.mIcon.setImageResource(if (mSVip) {
            mIconSVipImage[position]
        } else if (PlatformConfig.getPlatformNo() == "51") {
            mIconImage[position]
        } else {
            mIconVipImage[position]

        })

        // Example: an expanded list of 12 rows gives positions 9, 10 and 11 the translucent gray.
        // A collapsed list never dims any row.
        if (expend && (position == itemCount - 1 || position == itemCount - 2 || position == itemCount - 3)) {
            holder.mContent.setTextColor(Color.parseColor("#B3999999"))
        } else {
            holder.mContent.setTextColor(Color.parseColor("#ffffff"))
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; every row uses this one
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipEquityHolder {
        return VipEquityHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_vip_equity_layout, parent, false))
    }
}
