package com.welvodor.breader.commonlib.advertisement.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * The red-packet ad list dialog that the shelf's reward icon opens. Only the entry the shelf uses
 * is here (newInstance, setOpenSource, the dialog); the list itself comes with the lucky-prize work.
 */
public class AdListFragment extends DialogFragment {
    private static final String KEY_FROM_READER = "from_reader";
    private static final String KEY_AUTO_SHOW = "auto_show";
    private String openSource;

    public static AdListFragment newInstance(boolean fromReader, boolean autoShow) {
        AdListFragment fragment = new AdListFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_FROM_READER, fromReader);
        args.putBoolean(KEY_AUTO_SHOW, autoShow);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOpenSource(String openSource) {
        this.openSource = openSource;
    }

    public String getOpenSource() {
        return openSource;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle("领红包").create();
    }
}
