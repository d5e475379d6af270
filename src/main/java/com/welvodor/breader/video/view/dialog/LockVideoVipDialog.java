/*
 * A cancelable prompt that offers an ad unlock or VIP for the saved locked episode. onCreate wires
 * both rows before loadVideoModel parses the CatalogueGroup JSON from preferences. The ad row
 * sends that model to VipDialogListener.openAd with clickName 5, and the VIP row calls openVip.
 * The dialog dismisses itself only on a parse failure; otherwise the user or the owner closes it.
 */
package com.welvodor.breader.video.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.colossus.common.AppContextHolder;
import com.colossus.common.utils.PreferenceUtils;
import com.colossus.common.utils.ToastUtils;
import com.google.gson.Gson;
import com.welvodor.breader.video.R;
import com.welvodor.breader.video.event.VideoEvent2;
import com.welvodor.breader.video.play.bean.CatalogueGroup;

public class LockVideoVipDialog extends Dialog {
    private TextView lockDescView;
    private final Activity activity;

    private LinearLayout vipLayout;
    private CatalogueGroup videoModel;

    public interface VipDialogListener{
        void openAd(VideoEvent2 event);
        void openVip();
    }

    private VipDialogListener listener;


    public LockVideoVipDialog(Activity activity, VipDialogListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        // Unlike the other lock dialogs, this one can be closed with back or an outside tap.
        setCancelable(true);
    }

    private void initViews() {
        lockDescView = findViewById(R.id.lockDec);
        vipLayout = findViewById(R.id.layoutVip);
        lockDescView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoEvent2 event = new VideoEvent2();
                // videoModel is read at tap time, so it is null if the preference was empty or
                // parsing failed.
                event.model = videoModel;
                event.clickName = 5;
                listener.openAd(event);
            }
        });
        vipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openVip();
            }
        });
    }

    private void loadVideoModel() {
        String videoModelStr = PreferenceUtils.getPreferences("key_lock_video_value");
        try {
            // An empty value leaves videoModel null without any message, unlike a parse failure,
            // which shows the toast and posts dismiss.
            if (videoModelStr.isEmpty()) {
                return;
            }
            videoModel = new Gson().fromJson(videoModelStr, CatalogueGroup.class);
        } catch (Exception e) {
            ToastUtils.showToast(AppContextHolder.globalContext.getString(R.string.play_click_error));
            getWindow().getDecorView().post(this::dismiss);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_lock_video_vip);
        initViews();
        loadVideoModel();
    }
}
