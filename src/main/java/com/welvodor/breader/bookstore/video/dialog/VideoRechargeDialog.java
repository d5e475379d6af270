/*
 * Bottom sheet that sells recharge packages for one piece of content and runs the payment.
 * onCreate builds a two-column package grid and requests the package list; tapping a package
 * records selectedIndex, and the pay button sends that package's id and type with contentId and
 * pageSource to the server, then passes the returned order to BKPayHelper. On paySuccess the
 * dialog closes, logs the price and notifies the success listener; on payFailed it opens a
 * RechargeFailDialog whose retry repeats the order request for the same package and whose cancel
 * closes this dialog too.
 */
package com.welvodor.breader.bookstore.video.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.colossus.common.utils.CommonUtils;
import com.welvodor.breader.video.view.dialog.CustomDialog;
import com.welvodor.breader.bookstore.R;
import com.welvodor.breader.bookstore.video.adapter.VideoRechargeAdapter;
import com.welvodor.breader.bookstore.video.bean.RechargeBean;
import com.welvodor.breader.bookstore.video.request.RechargeListRequest;
import com.welvodor.breader.bookstore.video.request.WechatPayRequest;
import com.welvodor.breader.commonlib.helper.BKPayHelper;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.video.sensorsdata.VideoTrackEvent;
import com.welvodor.breader.commonlib.model.VideoWxRechargeModel;
import com.welvodor.breader.commonlib.router.BreaderRouter;
import com.welvodor.breader.commonlib.view.widget.RecyclerViewItemDecoration;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class VideoRechargeDialog extends CustomDialog implements View.OnClickListener {
    private Activity activity;
    /**
     * Defaults to 0, so paying without tapping a package buys the first one in the list.
     */
    private int selectedIndex;
    private RecyclerView recyclerView;
    private TextView rechargeButton, agreementButton;
    private ImageView closeButton;
    private VideoRechargeAdapter adapter;
    /**
     * Starts empty and is replaced by the server list; each use checks its size against
     * selectedIndex first.
     */
    private List<RechargeBean.RechargeItem> rechargeItems = new ArrayList<>();
    private String pageSource, contentId, dramaName;
    private VideoWxRechargeModel wxRechargeModel;
    private OnRechargeSuccessListener rechargeSuccessListener;

    public VideoRechargeDialog(Activity activity, String contentId, String pageSource, OnRechargeSuccessListener rechargeSuccessListener) {
        super(activity);
        // With a null, finishing or destroyed activity every field stays unset, including the
        // success listener.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            this.activity = activity;
            this.pageSource = pageSource;
            this.contentId = contentId;
            this.rechargeSuccessListener = rechargeSuccessListener;
        }
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.addItemDecoration(new RecyclerViewItemDecoration(CommonUtils.dipToPixel(10.0F), CommonUtils.dipToPixel(0.0F), 2));
        adapter = new VideoRechargeAdapter(activity, rechargeItems, itemClickListener);
        recyclerView.setAdapter(adapter);
        rechargeButton = findViewById(R.id.recharge);
        rechargeButton.setOnClickListener(this);
        agreementButton = findViewById(R.id.tv_btn);
        agreementButton.setOnClickListener(this);
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                dismiss();
                VideoTrackEvent.trackPageElementClickEvent(null, "收费弹框点击关闭");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private VideoRechargeAdapter.OnRechargeItemClickListener itemClickListener = new VideoRechargeAdapter.OnRechargeItemClickListener() {
        @Override
        public void onRecharge(int pos) {
            // Stored before the bounds check; requestWechatPay repeats the check before using it.
            selectedIndex = pos;
            if (rechargeItems == null || rechargeItems.size() <= selectedIndex) {
                return;
            }
            String id = rechargeItems.get(selectedIndex).id + "";
            int price = rechargeItems.get(selectedIndex).amount;
            // Logs the tap with content id, package id and page source.
            VideoTrackEvent.trackPageElementClickEvent(contentId, id, null, pageSource);
        }
    };

    private void loadRechargeItems() {
        new RechargeListRequest(activity, new HttpCallback() {
            @Override
            public void success(Object obj) {
                // An empty list returns early, leaving the adapter on its previous items.
                rechargeItems = (List<RechargeBean.RechargeItem>) obj;
                if (rechargeItems.isEmpty()) {
                    return;
                }
                adapter.setList(rechargeItems);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String errMsg) {

            }
        });
    }

    public void setDramaName(String dramaName) {
        this.dramaName = dramaName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.video_recharge_dialog);
        // Outside taps do not close it; the close icon is the visible way out.
        setCanceledOnTouchOutside(false);
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.PopuAnimationDown);
        initView();
        loadRechargeItems();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        int id = v.getId();
        // The pay button uses whatever selectedIndex holds; the agreement button opens the
        // paid-content agreement in the in-app browser.
        if (id == R.id.recharge) {
            requestWechatPay();
        } else if (id == R.id.tv_btn) {
            BreaderRouter.startMainBrowser("https://app.example/paid_content_agreement.html", "");
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The order is created on the server from product id, type, contentId and pageSource. A null
     * order does nothing, and a request failure shows a network error toast. The fail dialog's
     * retry calls this again.
     */
    private void requestWechatPay() {
        if (rechargeItems.isEmpty() || rechargeItems.size() <= selectedIndex) {
            return;
        }
        String productId = rechargeItems.get(selectedIndex).id + "";
        String productType = rechargeItems.get(selectedIndex).type + "";
        new WechatPayRequest(activity, productId, productType, contentId, pageSource, new HttpCallback() {
            @Override
            public void success(Object obj) {
                wxRechargeModel = (VideoWxRechargeModel) obj;
                if (wxRechargeModel == null) {
                    return;
                }
                BKPayHelper.wechatVideoPayRequest(activity, wxRechargeModel, payCallback);
            }

            @Override
            public void fail(String errMsg) {
                CommonUtils.showToast("网络异常");
            }
        });
    }

    /**
     * One callback instance serves every payment attempt, retries included.
     */
    private PayResultCallback payCallback = new PayResultCallback(this);

    private class PayResultCallback extends BKPayHelper.BKPayResultCallback<VideoRechargeDialog> {
        public PayResultCallback(VideoRechargeDialog target) {
            super(target);
        }

        @Override
        public void payFailed() {
            // A new fail dialog is built on each failure and carries dramaName so its message can
            // name the drama.
            RechargeFailDialog failDialog = new RechargeFailDialog(activity, rechargeFailListener);
            failDialog.setDramaName(dramaName);
            failDialog.show();
        }

        @Override
        public void paySuccess(String tag) {
            // The price for tracking is read again by selectedIndex after dismissing, guarded by
            // the same size check.
            dismiss();
            if (rechargeItems != null && rechargeItems.size() > selectedIndex) {
                String id = rechargeItems.get(selectedIndex).id + "";
                int price = rechargeItems.get(selectedIndex).amount;
                VideoTrackEvent.trackPaySuccessEvent(pageSource, contentId, id, price);
            }
            if (rechargeSuccessListener != null) {
                rechargeSuccessListener.rechargeSus();
            }
        }

        @Override
        public void launchFailed() {

        }
    }

    /**
     * Retry keeps the same selectedIndex; cancelling the fail dialog closes this dialog as well.
     */
    private RechargeFailDialog.OnRechargeListener rechargeFailListener = new RechargeFailDialog.OnRechargeListener() {
        @Override
        public void recharge() {
            requestWechatPay();
        }

        @Override
        public void rechargeDialogDismiss() {
            dismiss();
        }
    };

    @Override
    public void show() {
        // Re-applied after each show: bottom anchored, full width, content height, no decor
        // padding.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    public interface OnRechargeSuccessListener {
        void rechargeSus();
    }
}
