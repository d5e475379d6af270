/*
 * Shows a full-screen dialog with a transparent background, offering exactly three drama
 * recommendations plus close, read and out buttons. initView binds the views. With fewer than
 * three videos it schedules a dismiss and calls retentionDismiss instead of showing them;
 * otherwise it records an exposure event and fills each card through bindItem. One shared click
 * listener dispatches by view id. The three buttons dismiss and log a click event, while a card
 * does so only when a listener is set and its video id is non-empty. Only the out button and the
 * cards call back into RetentionListener.
 */
package com.welvodor.breader.video.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.colossus.common.AppContextHolder;
import com.welvodor.breader.commonlib.view.dialog.GlideRoundTransform;
import com.welvodor.breader.video.R;
import com.welvodor.breader.video.event.DialogClickEvent;
import com.welvodor.breader.video.event.DialogExposureEvent2;
import com.welvodor.breader.video.request.bean.RetentionVideo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class VideoRetentionDialog extends CustomDialog {

    private Activity activity;
    private ImageView closeView;
    private LinearLayout item1Layout;
    private LinearLayout item2Layout;
    private LinearLayout item3Layout;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView recImg1;
    private ImageView recImg2;
    private ImageView recImg3;
    private TextView title1;
    private TextView title2;
    private TextView title3;
    private TextView num1;
    private TextView num2;
    private TextView num3;
    private TextView recTv1;
    private TextView recTv2;
    private TextView recTv3;
    private TextView readView;
    private TextView outView;
    private RetentionListener listener;

    /**
     * Expected to hold at least three videos; cards 1 to 3 read indexes 0 to 2.
     */
    private List<RetentionVideo> retentionVideos = new ArrayList<>();

    public interface RetentionListener {
        void retentionJumpVideo(String videoId);

        void retentionDismiss();
    }

    /**
     * The list is kept by reference and checked only in initView.
     */
    public VideoRetentionDialog(Activity context, List<RetentionVideo> retentionVideos, RetentionListener listener) {
        super(context);
        activity = context;
        this.retentionVideos = retentionVideos;
        this.listener = listener;
    }

    /**
     * Dispatches by view id. Close, read and out each dismiss and log their button code (1, 3 and
     * 2); only out also calls retentionDismiss. A card needs a listener and a non-empty video id,
     * otherwise the tap does nothing. A valid card tap dismisses, jumps to that video and logs its
     * id, its name and the card's 1-based position. The NBS and Sensors calls bracket every
     * branch.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            int viewId = v.getId();

            if (viewId == R.id.close) {
                dismiss();
                DialogClickEvent.trackRetentionDialogClickEvent(1);
            } else if (viewId == R.id.read) {
                dismiss();
                DialogClickEvent.trackRetentionDialogClickEvent(3);
            } else if (viewId == R.id.out) {
                dismiss();
                DialogClickEvent.trackRetentionDialogClickEvent(2);
                if (listener != null) {
                    listener.retentionDismiss();
                }
            } else if (viewId == R.id.item1) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(retentionVideos.get(0).id)) {
                        dismiss();
                        listener.retentionJumpVideo(retentionVideos.get(0).id + "");
                        DialogClickEvent.trackRetentionDialogClickEvent(retentionVideos.get(0).id + "", retentionVideos.get(0).dramaName + "", 1);
                    }
                }
            } else if (viewId == R.id.item2) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(retentionVideos.get(1).id)) {
                        dismiss();
                        listener.retentionJumpVideo(retentionVideos.get(1).id + "");
                        DialogClickEvent.trackRetentionDialogClickEvent(retentionVideos.get(1).id + "", retentionVideos.get(1).dramaName + "", 2);
                    }
                }
            } else if (viewId == R.id.item3) {
                if (listener != null) {
                    if (!TextUtils.isEmpty(retentionVideos.get(2).id)) {
                        dismiss();
                        listener.retentionJumpVideo(retentionVideos.get(2).id + "");
                        DialogClickEvent.trackRetentionDialogClickEvent(retentionVideos.get(2).id + "", retentionVideos.get(2).dramaName + "", 3);
                    }
                }
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Fills one card: the title, and an episode count whose text depends on endState (1 gives the
     * complete-series text, anything else the updated-to text). It also loads a centre-cropped
     * cover with rounded corners and a placeholder for loading and errors, and sets at most one
     * badge. A non-empty recommendTagType shows as text. Otherwise tagType 1 or 2 shows the hot or
     * new icon, and failing those the recommend icon appears only when isRecommend is set. For
     * example, an empty recommendTagType with tagType 2 shows the new icon even on a card with
     * isRecommend true.
     */
    private void bindItem(RetentionVideo video, TextView title, TextView num, ImageView img, ImageView recImg, TextView recTv, boolean isRecommend) {
        title.setText(video.dramaName + "");
        if (video.endState == 1) {
            num.setText(video.maxNum + "集全");
        } else {
            num.setText("更新至" + video.maxNum + "集");
        }
        Glide.with(activity).load(video.coverUrl).placeholder(R.mipmap.video_item_def).error(R.mipmap.video_item_def).dontAnimate().transform(new CenterCrop(), new GlideRoundTransform(AppContextHolder.globalContext, 6)).into(img);

        if (!TextUtils.isEmpty(video.recommendTagType)) {
            recTv.setVisibility(View.VISIBLE);
            recTv.setText(video.recommendTagType);
            recImg.setVisibility(View.GONE);
        } else {
            // tagType is compared through its string form, so the check gives the same result
            // whether the value is held as a number or as text.
            if (TextUtils.equals(video.tagType + "", "1")) {  //热播
                recTv.setVisibility(View.GONE);
                recImg.setVisibility(View.VISIBLE);
                recImg.setImageResource(R.mipmap.video_hot_tag_icon_new);
            } else if (TextUtils.equals(video.tagType + "", "2")) {  //新剧
                recTv.setVisibility(View.GONE);
                recImg.setVisibility(View.VISIBLE);
                recImg.setImageResource(R.mipmap.video_new_tag_icon_new);
            } else if (isRecommend) {
                recTv.setVisibility(View.GONE);
                recImg.setVisibility(View.VISIBLE);
                recImg.setImageResource(R.mipmap.video_rec_tag_icon_new);
            } else {
                recTv.setVisibility(View.GONE);
                recImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Wires the shared click listener to close, the three cards, read and out, then checks the
     * data before binding any card.
     */
    private void initView() {
        closeView = (ImageView) findViewById(R.id.close);
        closeView.setOnClickListener(clickListener);
        item1Layout = (LinearLayout) findViewById(R.id.item1);
        item2Layout = (LinearLayout) findViewById(R.id.item2);
        item3Layout = (LinearLayout) findViewById(R.id.item3);
        item1Layout.setOnClickListener(clickListener);
        item2Layout.setOnClickListener(clickListener);
        item3Layout.setOnClickListener(clickListener);

        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        recImg1 = (ImageView) findViewById(R.id.rec_img1);
        recImg2 = (ImageView) findViewById(R.id.rec_img2);
        recImg3 = (ImageView) findViewById(R.id.rec_img3);

        title1 = (TextView) findViewById(R.id.tv_title1);
        title2 = (TextView) findViewById(R.id.tv_title2);
        title3 = (TextView) findViewById(R.id.tv_title3);
        num1 = (TextView) findViewById(R.id.tv_num1);
        num2 = (TextView) findViewById(R.id.tv_num2);
        num3 = (TextView) findViewById(R.id.tv_num3);

        recTv1 = (TextView) findViewById(R.id.rec_tv1);
        recTv2 = (TextView) findViewById(R.id.rec_tv2);
        recTv3 = (TextView) findViewById(R.id.rec_tv3);

        readView = (TextView) findViewById(R.id.read);
        readView.setOnClickListener(clickListener);
        outView = (TextView) findViewById(R.id.out);
        outView.setOnClickListener(clickListener);

        // With a null or short list, the dismiss is posted to the decor view so it runs after
        // onCreate returns, while retentionDismiss is called at once. No exposure event is sent
        // and no card is bound.
        if (retentionVideos == null || retentionVideos.size() < 3) {
            getWindow().getDecorView().post(this::dismiss);
            if (listener != null) {
                listener.retentionDismiss();
            }
            return;
        }

        DialogExposureEvent2.trackRetentionDialogExposureEvent(retentionVideos);

        // Only the second card passes isRecommend true, so only it can fall back to the recommend
        // icon.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                bindItem(retentionVideos.get(i), title1, num1, img1, recImg1, recTv1, false);
            } else if (i == 1) {
                bindItem(retentionVideos.get(i), title2, num2, img2, recImg2, recTv2, true);
            } else if (i == 2) {
                bindItem(retentionVideos.get(i), title3, num3, img3, recImg3, recTv3, false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_retention);

        initView();

        // Outside taps are ignored, but the back key still cancels, and that path closes the
        // dialog without a click event or a listener call.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Stretches the window over the whole screen and clears its background, so only the
        // layout's own drawing is visible.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(layoutParams);
    }
}
