package com.welvodor.breader.usercenter.common;

import com.welvodor.breader.usercenter.R;

/** The user-center icon grid: names and icons in step, position n of the config is index n - 1. */
public class SevenIconConstant {
    public static final String[] mIconNames = {"金币商城", "金币提现"};
    public static final int[] mIconImage = {R.drawable.mine_coin_mall_icon, R.drawable.mine_coin_withdraw_icon};
}
