/*
 * Finds the icon, badge and text views of a VIP benefit row once, when the holder is made; the !!
 * makes a missing view fail at construction rather than on first use.
 */
package com.welvodor.breader.commonlib.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.welvodor.breader.commonlib.R

/** One VIP benefit: icon, "new" badge and name. */
class VipEquityHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val mContent: TextView = itemView.findViewById(R.id.tv_vip_equity_content)!!
    val mIcon: ImageView = itemView.findViewById(R.id.iv_vip_equity_icon)!!
    val mIconNew: ImageView = itemView.findViewById(R.id.iv_vip_equity_new)!!
}
