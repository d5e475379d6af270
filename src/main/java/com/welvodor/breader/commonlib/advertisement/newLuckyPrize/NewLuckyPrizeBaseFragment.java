package com.welvodor.breader.commonlib.advertisement.newLuckyPrize;

import androidx.fragment.app.DialogFragment;

/** Base of the lucky-prize dialogs shown as fragments. */
public class NewLuckyPrizeBaseFragment extends DialogFragment {
}
