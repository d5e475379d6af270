/*
 * Shows a sign-in reward dialog over a grid of daily packs from a SignVipGoldModel. From it the
 * user can claim today's reward, make up a missed day, or watch a reward video for an extra bonus.
 * The constructor finds today's pack, onCreate builds the views through initView, and refreshBtn
 * picks the main button from the current pack states. Every claim goes through finishTaskReq, and
 * a confirmed reply reaches finishTaskDialog, which marks the pack locally, redraws the grid and
 * button, shows a toast or a follow-up dialog, and may dismiss. The static signSize counter is
 * shared by all instances and is rewritten by isHide and getSignSize.
 */
package com.welvodor.breader.commonlib.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.colossus.common.utils.CommonUtils;
import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.advertisement.AdLimitManager;
import com.welvodor.breader.commonlib.bus.ChipOpenCalendarEvent;
import com.welvodor.breader.commonlib.helper.SignVideoAdCallbackHelper;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.http.listener.HttpCallbackUtils;
import com.welvodor.breader.commonlib.log.CommonLogBean;
import com.welvodor.breader.commonlib.log.FormatLogHelper;
import com.welvodor.breader.commonlib.log.sensorDataEvent.DialogElementClickEvent;
import com.welvodor.breader.commonlib.log.sensorDataEvent.DialogExposureEvent;
import com.welvodor.breader.commonlib.model.NewUserPack;
import com.welvodor.breader.commonlib.model.SignVipGoldModel;
import com.welvodor.breader.commonlib.model.TaskFinishInfo;
import com.welvodor.breader.commonlib.request.task.TaskFinishRequest;
import com.welvodor.breader.commonlib.utils.CalendarReminderUtils;
import com.welvodor.breader.commonlib.utils.VipStateRefreshManager;
import com.welvodor.breader.commonlib.view.adapter.SignVipAdapter;
import com.welvodor.breader.commonlib.view.widget.RecyclerViewItemDecoration;
import com.welvodor.breader.video.view.dialog.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SignVipGoldDialog extends CustomDialog {

    /**
     * Status of a pack not yet signed; the main button, the close button and a grid tap each send
     * a sign request for such a pack.
     */
    public static final int UN_SIGN_CODE = 0;
    private SignVipAdapter adapter;
    private Activity mActivity;
    private SignVipGoldModel mSignVipGoldModel;
    private boolean isBookStore;
    private String signType;
    /**
     * Index of today's pack, found in the constructor; it stays 0 when no pack has isToday "1". It
     * is sent with every tracking and log call.
     */
    private int currentDay = 0;
    private ImageView ivSignSwitch;
    private TextView tvSignSwitch;
    private String dialogElementName;
    /**
     * Set only when the new-user check-in ad switch is 1 and today's ad reward is not yet claimed
     * (adStatus != 1); otherwise it stays null and the log maps leave it out.
     */
    private String showVideoButton;
    /**
     * Filled by refreshBtn; it stays null when the model has no pack list, because refreshBtn then
     * goes straight to its fallback.
     */
    private String dialogTitleName;
    /**
     * Becomes true only in refreshBtn's "我知道了" fallback outside the bookstore; from then on the
     * main button dismisses the dialog.
     */
    private boolean closeDialog;
    /**
     * Shared by every instance. isHide and getSignSize reset and recount it, and finishTaskDialog
     * reads it right after isHide to decide whether to open the follow-up dialog.
     */
    static int signSize;
    private TextView mButton;
    private TextView tvTitle;
    private TextView tvFillCheckDesc;

    public SignVipGoldDialog(Activity activity, SignVipGoldModel mSignVipGoldModel, boolean isBookStore) {
        super(activity);
        // With a null, finishing or destroyed activity this returns before storing anything, so
        // mActivity and the model stay null.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()){
            return;
        }
        this.mActivity = activity;
        this.mSignVipGoldModel = mSignVipGoldModel;
        this.isBookStore = isBookStore;
        // Takes the first pack whose isToday is "1"; the break ignores any later match. Example: a
        // pack with index 3 and status 3 gives currentDay 3 and signType "补签".
        if (mSignVipGoldModel != null && mSignVipGoldModel.getNewUserPack() != null) {
            for (NewUserPack newUserPack : mSignVipGoldModel.getNewUserPack()) {
                if (TextUtils.equals("1", newUserPack.isToday())) {
                    currentDay = newUserPack.getIndex();
                    if(newUserPack.getStatus() == 0){
                        signType = "签到";
                    } else {
                        signType = "补签";
                    }
                    if(mSignVipGoldModel.getNewUserCheckInAdSwitch() == 1 && newUserPack.getAdStatus() != 1){
                        showVideoButton = "看广告视频按钮";
                    }
                    break;
                }
            }
        }
        closeDialog = false;
    }

    /**
     * Must run after setContentView, because each findViewById reads the inflated layout. It ends
     * with refreshBtn, which fills dialogTitleName for the exposure log in onCreate.
     */
    private void initView() {
        ImageView mClose = findViewById(R.id.close);
        mButton = findViewById(R.id.button);
        tvTitle = findViewById(R.id.tv_title);
        tvFillCheckDesc = findViewById(R.id.tv_fill_check_desc);
        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);
        tvSignSwitch = findViewById(R.id.tv_sign_switch);
        ivSignSwitch = findViewById(R.id.iv_sign_switch);
        // Shows or hides the reminder switch from the current calendar permission before the
        // listeners are attached.
        calendarState();
        tvSignSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCalendar();
            }
        });
        ivSignSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCalendar();
            }
        });
        // Four columns; the item decoration gets the same span count so its spacing matches the
        // grid.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(CommonUtils.dipToPixel(2), CommonUtils.dipToPixel(0), 4));
        // The adapter is built only when the pack list exists; otherwise setAdapter receives null
        // and the grid stays empty.
        if (mSignVipGoldModel.getNewUserPack() != null) {
            adapter = new SignVipAdapter(mActivity, mSignVipGoldModel, new SignVipAdapter.SignVipCallback() {
                @Override
                public void reward(int position) {
                    // The position indexes straight into the model's pack list, so the adapter
                    // must keep the list order.
                    NewUserPack newUserPack = mSignVipGoldModel.getNewUserPack().get(position);
                    // Status 0 signs directly. Status 3 is a makeup day, claimed through a reward
                    // video at ad position 237 when the fill-check switch is 1, or directly
                    // otherwise. Taps on other statuses do nothing.
                    if (newUserPack.getStatus() == 0) {
                        finishTaskReq(newUserPack, newUserPack.getId(), true);
                    }else if(newUserPack.getStatus() == 3){
                        if (mSignVipGoldModel.getNewUserFillCheckSwitch()==1){
                            loadAdVideo(newUserPack, newUserPack.getId(), true,237);
                        } else {
                            finishTaskReq(newUserPack, newUserPack.getId(), true);
                        }
                    }
                }
            });
        }
        mRecyclerView.setAdapter(adapter);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing does not end the handler: the click is still tracked and logged, and
                // the claim branches below still run.
                if (closeDialog) {
                    dismiss();
                }
                DialogElementClickEvent.trackSignVipDialogClickEvent(dialogTitleName,
                        dialogElementName, isBookStore ? "书城":"福利中心", currentDay, signType);
                // Click logs in this class pass "2" as the type argument, and exposure logs pass
                // "1".
                CommonLogBean bean = new CommonLogBean();
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("rewardDay", ""+currentDay);
                paramsMap.put("pageName", isBookStore ? "书城":"福利中心");
                paramsMap.put("clickName", dialogElementName);
                paramsMap.put("dialogTitleName", dialogTitleName);
                bean.currentExposureTime = CommonUtils.getCurrentTime();
                FormatLogHelper.getInstance().geneLog(bean, paramsMap, "book_sign_vip_dialog",
                        "", "2", "book_sign_vip_dialog", "", 0);
                // Finds today's pack the same way refreshBtn does, so the click acts on the state
                // that the button text shows.
                NewUserPack newUserPack = null;
                for (int i = 0; mSignVipGoldModel.getNewUserPack() != null && i < mSignVipGoldModel.getNewUserPack().size(); i++) {
                    if (TextUtils.equals("1", mSignVipGoldModel.getNewUserPack().get(i).isToday())) {
                        newUserPack = mSignVipGoldModel.getNewUserPack().get(i);
                        break;
                    }
                }
                // The priority order matches refreshBtn: sign today first, then make up the first
                // status-3 day once day 7 is signed, and then today's ad reward. The break stops
                // after one makeup claim per click.
                if (mSignVipGoldModel.getNewUserPack() != null) {
                    if (newUserPack != null && newUserPack.getStatus() == UN_SIGN_CODE) {
                        finishTaskReq(newUserPack, newUserPack.getId(), true);
                    }else if(getSignSevenSuccess(mSignVipGoldModel)){
                        for (int i = 0; i < mSignVipGoldModel.getNewUserPack().size(); i++) {
                            NewUserPack newUserPacks = mSignVipGoldModel.getNewUserPack().get(i);
                            if (newUserPacks.getStatus() == 3) {
                                if (mSignVipGoldModel.getNewUserFillCheckSwitch()==1){
                                    loadAdVideo(newUserPacks, newUserPacks.getId(), true,237);
                                    break;
                                } else {
                                    finishTaskReq(newUserPacks, newUserPacks.getId(), true);
                                    break;
                                }
                            }
                        }
                    } else {
                        if (newUserPack != null && mSignVipGoldModel.getNewUserCheckInAdSwitch() == 1) {
                            if (TextUtils.equals(newUserPack.isToday(), "1") && newUserPack.getAdStatus() == 0) {
                                // An ad claim uses adTaskId rather than the pack id and passes
                                // isSign false, so finishTaskDialog marks adStatus instead of
                                // status. Ad position 232 is used here.
                                loadAdVideo(newUserPack, newUserPack.getAdTaskId(), false,232);
                            }
                        }
                    }
                }
            }
        });
        refreshBtn();
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogElementClickEvent.trackSignVipDialogClickEvent(dialogTitleName,
                        "关闭按钮", isBookStore ? "书城":"福利中心", currentDay, signType);
                CommonLogBean bean = new CommonLogBean();
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("rewardDay", ""+currentDay);
                paramsMap.put("pageName", isBookStore ? "书城":"福利中心");
                paramsMap.put("clickName", "关闭按钮");
                paramsMap.put("dialogTitleName", dialogTitleName);
                bean.currentExposureTime = CommonUtils.getCurrentTime();
                FormatLogHelper.getInstance().geneLog(bean, paramsMap, "book_sign_vip_dialog",
                        "", "2", "book_sign_vip_dialog", "", 0);
                // Closing while today's pack is still unsigned sends its sign request before
                // dismiss. The reply then arrives at finishTaskDialog after the dialog is gone.
                if (mSignVipGoldModel.getNewUserPack() != null) {
                    for (NewUserPack itemData : mSignVipGoldModel.getNewUserPack()) {
                        if (itemData != null
                                && TextUtils.equals(itemData.isToday(), "1")
                                && itemData.getStatus() == UN_SIGN_CODE) {
                            finishTaskReq(itemData, itemData.getId(), true);
                            break;
                        }
                    }
                }
                dismiss();
            }
        });
    }
    /**
     * Logs the reminder click, then adds the calendar event. Below Android 6.0, where runtime
     * permissions do not exist, it adds the event at once; from 6.0 up, only when
     * CalendarReminderUtils.fetchPermission called with 1 returns true.
     */
    private void openCalendar() {
        DialogElementClickEvent.trackSignVipDialogClickEvent(dialogTitleName,
                "开启签到提醒", isBookStore ? "书城":"福利中心", currentDay, signType);
        CommonLogBean bean = new CommonLogBean();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("rewardDay", ""+currentDay);
        paramsMap.put("pageName", isBookStore ? "书城":"福利中心");
        paramsMap.put("clickName", "开启签到提醒");
        paramsMap.put("dialogTitleName", dialogTitleName);
        bean.currentExposureTime = CommonUtils.getCurrentTime();
        FormatLogHelper.getInstance().geneLog(bean, paramsMap, "book_sign_vip_dialog",
                "", "2", "book_sign_vip_dialog", "", 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (CalendarReminderUtils.fetchPermission(mActivity, 1)) {
                CalendarReminderUtils.addCalendarEvent(mActivity);
            }
        } else {
            CalendarReminderUtils.addCalendarEvent(mActivity);
        }
    }
    /**
     * When AdLimitManager reports the user limit, this skips the video and claims the task at
     * once. Otherwise the claim is sent only from the reward video's isSuccess callback.
     */
    private void loadAdVideo(final NewUserPack newUserPack, final  int taskId, final boolean isSign, int adPosId){
        if (AdLimitManager.getInstance().userLimit()) {
            finishTaskReq(newUserPack, taskId, isSign);
            return;
        }
        SignVideoAdCallbackHelper.getInstance().showRewardVideo(mActivity, adPosId, new SignVideoAdCallbackHelper.SignVideoAdCallback() {
            @Override
            public void isSuccess() {
                finishTaskReq(newUserPack, taskId, isSign);
            }
        });
    }
    /**
     * Rebuilds the main button from pack states in priority order: sign today, make up a status-3
     * day once day 7 is signed, claim today's ad, then a fallback. It also sets the tracking names
     * the click handlers use. It runs from initView and again after each confirmed claim.
     */
    private void refreshBtn(){
        // Starts hidden so that each branch shows only what it needs, and the fallback can leave
        // both hidden when it dismisses.
        mButton.setVisibility(View.GONE);
        tvFillCheckDesc.setVisibility(View.GONE);
        if (mSignVipGoldModel.getNewUserPack() != null) {
            NewUserPack newUserPack = null;
            for (int i = 0; i < mSignVipGoldModel.getNewUserPack().size(); i++) {
                if (TextUtils.equals("1", mSignVipGoldModel.getNewUserPack().get(i).isToday())) {
                    newUserPack = mSignVipGoldModel.getNewUserPack().get(i);
                    break;
                }
            }
            if (newUserPack!=null && newUserPack.getStatus() == UN_SIGN_CODE) {
                if (newUserPack.getTaskType() == 1) {
                    // Example: taskType 1 with vipTitle "30" gives "立即签到 +30分钟会员". Any other
                    // taskType uses goldTitle with "金币".
                    mButton.setText("立即签到 +" + newUserPack.getVipTitle() + "分钟会员");
                } else {
                    mButton.setText("立即签到 +" + newUserPack.getGoldTitle() + "金币");
                }
                mButton.setVisibility(View.VISIBLE);
                tvFillCheckDesc.setVisibility(View.VISIBLE);
                dialogElementName = "立即签到";
                dialogTitleName = "签到福利弹窗";
                return;
            } else {
                dialogElementName = "看视频翻倍领取";
                tvTitle.setText("签到成功");
                dialogTitleName = "签到成功弹窗";
                // Once day 7 is signed, only makeup is offered and the ad button is never shown.
                // If no status-3 pack remains, the loop ends and control reaches the fallback.
                if (getSignSevenSuccess(mSignVipGoldModel)) {
                    for (int i = 0; i < mSignVipGoldModel.getNewUserPack().size(); i++) {
                        NewUserPack newUserPacks = mSignVipGoldModel.getNewUserPack().get(i);
                        if (newUserPacks.getStatus() == 3) {
                            mButton.setText("看视频补签第" + newUserPacks.getIndex() + "天");
                            mButton.setVisibility(View.VISIBLE);
                            tvFillCheckDesc.setVisibility(View.VISIBLE);
                            dialogElementName = "点击补签按钮";
                            return;
                        }
                    }
                } else {
                    // The button text comes from the pack's adTitle, and dialogElementName keeps
                    // the "看视频翻倍领取" value set above.
                    if (newUserPack != null && TextUtils.equals(newUserPack.isToday(), "1") && newUserPack.getAdStatus() == 0 && mSignVipGoldModel.getNewUserCheckInAdSwitch() == 1) {
                        mButton.setText(newUserPack.getAdTitle());
                        mButton.setVisibility(View.VISIBLE);
                        tvFillCheckDesc.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
        }
        //是否隐藏当前Dialog
        if (isBookStore){
            dismiss();
        } else {
            mButton.setText("我知道了");
            mButton.setVisibility(View.VISIBLE);
            tvFillCheckDesc.setVisibility(View.VISIBLE);
            closeDialog = true;
        }
    }
    /**
     * Runs only after the server confirms a claim with isFinish 1. A null pack makes it return
     * before any view or state changes.
     */
    private void finishTaskDialog(final NewUserPack newUserPack, final boolean isSign) {
        if (newUserPack == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout toastView = (LinearLayout) inflater.inflate(R.layout.textview_vip_dialog_show_center, null);
        final ImageView toastIcon = toastView.findViewById(R.id.iv_toast_icon);
        final TextView tvToastSign = toastView.findViewById(R.id.tv_toast_sign);
        final TextView tvToastContent = toastView.findViewById(R.id.tv_toast_content);
        final TextView tvType = toastView.findViewById(R.id.tv_type);
        String type = "";
        String signText = "";
        String taskTitle = "";
        // Defaults to true, so with an empty pack list the dialog is dismissed at the end without
        // a toast.
        boolean isHide = true;
        // isSign chooses the regular reward fields, otherwise the ad reward fields. A task type
        // other than 1 or 2 leaves type and signText empty and the icon unchanged.
        if (isSign) {
            if (newUserPack.getTaskType() == 1) {
                toastIcon.setImageResource(R.drawable.sign_vip_toast_icon);
                type = "分钟会员";
                signText = "+" + newUserPack.getVipTitle();
            } else if (newUserPack.getTaskType() == 2) {
                toastIcon.setImageResource(R.drawable.sign_gold_toast_icon);
                type = "金币";
                signText = "+" + newUserPack.getGoldTitle();
            }
        } else {
            if (newUserPack.getAdTaskType() == 1) {
                toastIcon.setImageResource(R.drawable.sign_vip_toast_icon);
                type = "分钟会员";
                signText = "+" + newUserPack.getAdVipTitle();
            } else if (newUserPack.getAdTaskType() == 2) {
                toastIcon.setImageResource(R.drawable.sign_gold_toast_icon);
                type = "金币";
                signText = "+" + newUserPack.getAdGoldTitle();
            }
        }
        // The title is read before the status changes below. Status 0 gives "签到成功" and 3 gives
        // "补签成功"; anything else gives "领取成功", such as an ad claim on a pack already signed.
        if (newUserPack.getStatus() == 0) {
            taskTitle = "签到成功";
        } else if(newUserPack.getStatus() == 3){
            taskTitle = "补签成功";
        } else {
            taskTitle = "领取成功";
        }
        // Updates the local model to match the confirmed claim. This must happen before refreshBtn
        // and isHide, which read these statuses.
        if (isSign) {
            newUserPack.setStatus(1);
        } else {
            newUserPack.setAdStatus(1);
        }
        // Asks VipStateRefreshManager for VIP state with false after the reward is granted.
        if (VipStateRefreshManager.getInstance() != null) {
            VipStateRefreshManager.getInstance().getVipState(false);
        }
        // adapter is non-null here, because every claim path starts from a pack in the non-null
        // list that created it.
        adapter.setModel(mSignVipGoldModel);
        // In the bookstore case refreshBtn may already dismiss the dialog when nothing is left to
        // claim.
        refreshBtn();
        adapter.notifyDataSetChanged();
        if (mSignVipGoldModel!= null && mSignVipGoldModel.getNewUserPack()!=null &&  mSignVipGoldModel.getNewUserPack().size()> 0){
            // isHide also recounts signSize. Example: all seven packs at status 1, today's ad
            // already claimed, and a mysterious pack present gives signSize 7. In that case the
            // follow-up SignVipGoldToastDialog replaces this dialog and the toast.
            isHide= isHide(mSignVipGoldModel);
            if(signSize == 7 && mSignVipGoldModel.getMysteriousPack()!=null){
                dismiss();
                new SignVipGoldToastDialog(mActivity,mSignVipGoldModel,type,signText,taskTitle,isBookStore).show();
                return;
            }
            // The toast view was inflated above with a null parent and is filled just before
            // CommonUtils shows it.
            tvToastContent.setText(taskTitle);
            tvToastSign.setText(signText);
            tvType.setText(type);
            CommonUtils.showVipDialogToastInner("领取成功", toastView);
            // Exposure tracking names the toast as the task title plus "Toast", for example
            // "签到成功Toast".
            DialogExposureEvent.trackSignDialogExposureEvent(taskTitle + "Toast", isBookStore ? "书城":"福利中心", currentDay, signType, showVideoButton);
            CommonLogBean bean = new CommonLogBean();
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("rewardDay", ""+currentDay);
            paramsMap.put("pageName", isBookStore ? "书城":"福利中心");
            paramsMap.put("dialogTitleName", taskTitle + "Toast");
            FormatLogHelper.getInstance().geneLog(bean, paramsMap, "book_sign_vip_dialog",
                    "", "1", "book_sign_vip_dialog", "", 0);

        }
        // Dismisses only when isHide found nothing left to claim. Otherwise the dialog stays open
        // with the button refreshBtn just chose.
        if(isHide){
            dismiss();
        }
    }
    /**
     * Returns false at the first pack that is still actionable: any status-0 pack, today's pack
     * with adStatus 0, or a status-3 pack once day 7 is signed. It returns true otherwise, and
     * also for a null model or list. Because of the early return, signSize counts only the
     * status-1 packs visited up to that point; for statuses 1,1,0 it stops at the third with
     * signSize 2.
     */
    public static boolean isHide(SignVipGoldModel bean){
        boolean isHide = true;
        if (bean != null && bean.getNewUserPack() != null) {
           signSize = 0;
            for (NewUserPack data: bean.getNewUserPack()) {
                if (data.getStatus() != 0){
                    if(data.getStatus() == 1){
                        signSize++;
                    }
                    if(TextUtils.equals("1",data.isToday()) && data.getAdStatus() == 0){
                        return false;
                    } else if(getSignSevenSuccess(bean) && data.getStatus() == 3){
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
        return isHide;
    }
    /**
     * Recounts every status-1 pack. For a null model or list it returns the last shared value
     * without changing it.
     */
    public static int getSignSize(SignVipGoldModel bean){
        if (bean == null || bean.getNewUserPack() == null) {
            return signSize;
        }
        signSize = 0;
        for (NewUserPack data: bean.getNewUserPack()) {
            if(data.getStatus() == 1){
              signSize++;
            }
        }
        return signSize;
    }
    /**
     * Day 7 counts as signed when a pack with index 7 has status 1; this unlocks makeup claims for
     * status-3 days.
     */
    public static boolean getSignSevenSuccess(SignVipGoldModel bean){
        if (bean == null || bean.getNewUserPack() == null) {
            return false;
        }
        for (NewUserPack data: bean.getNewUserPack()) {
            if(data.getStatus() == 1 && data.getIndex() == 7){
                return true;
            }
        }
        return  false;
    }
    /**
     * Sends a TaskFinishRequest for taskId, which is the pack id for sign and makeup claims and
     * adTaskId for ad claims. The pack state changes only in the success path.
     */
    public void finishTaskReq(final NewUserPack newUserPack, int taskId, final boolean isSign) {
        new TaskFinishRequest(taskId, new HttpCallback() {

            @Override
            public void fail(String errTxt) {
                // On failure the server's error text is shown and the pack is left unchanged, so
                // the same claim can be tried again.
                CommonUtils.showToast(errTxt);
            }

            @Override
            public void success(Object data) {
                TaskFinishInfo taskFinishInfo = (TaskFinishInfo) data;
                // Null data or an isFinish other than 1 leaves the dialog and the model untouched.
                if (taskFinishInfo == null){
                    return;
                }
                if (taskFinishInfo.isFinish == 1) {
                    finishTaskDialog(newUserPack, isSign);
                }
            }

            @Override
            public void failObject(Object data) {
                HttpCallbackUtils.failObject(this, data);
            }

        });
    }

    /**
     * Without the WRITE_CALENDAR permission the switch and its label are shown with the closed
     * icon. Once the permission is granted, both are hidden.
     */
    private void calendarState(){
            if (ContextCompat.checkSelfPermission(mActivity,
                    Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                ivSignSwitch.setVisibility(View.VISIBLE);
                tvSignSwitch.setVisibility(View.VISIBLE);
                ivSignSwitch.setImageResource(R.drawable.sign_switch_close_icon);
            } else {
                ivSignSwitch.setVisibility(View.GONE);
                tvSignSwitch.setVisibility(View.GONE);
                ivSignSwitch.setImageResource(R.drawable.sign_switch_open_icon);
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside touches do not close the dialog, so closing by tap goes through the close
        // button's tracking and pending sign request.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.bk_dialog_sign_vip_layout);
        initView();
        // Relies on initView having run refreshBtn, which fills dialogTitleName for this exposure
        // event.
        DialogExposureEvent.trackSignDialogExposureEvent(dialogTitleName, isBookStore ? "书城":"福利中心", currentDay, signType, showVideoButton);
        CommonLogBean bean = new CommonLogBean();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("rewardDay", ""+currentDay);
        paramsMap.put("pageName", isBookStore ? "书城":"福利中心");
        paramsMap.put("signType", signType);
        paramsMap.put("dialogTitleName", dialogTitleName);
        // showVideoButton goes into the log only when the constructor set it.
        if(!TextUtils.isEmpty(showVideoButton)){
            paramsMap.put("showVideoButton", showVideoButton);
        }
        FormatLogHelper.getInstance().geneLog(bean, paramsMap, "book_sign_vip_dialog",
                "", "1", "book_sign_vip_dialog", "", 0);
    }
    /**
     * Runs on the main thread, and only between show, which registers with EventBus, and onStop,
     * which unregisters. It switches the icon to open and logs a reminder-enabled exposure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChipOpenCalendarEvent(ChipOpenCalendarEvent event) {
        ivSignSwitch.setImageResource(R.drawable.sign_switch_open_icon);
        DialogExposureEvent.trackSignDialogExposureEvent("签到提醒已开启", isBookStore ? "书城":"福利中心", currentDay, signType, showVideoButton);
        CommonLogBean bean = new CommonLogBean();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("rewardDay", ""+currentDay);
        paramsMap.put("pageName", isBookStore ? "书城":"福利中心");
        paramsMap.put("signType", signType);
        if(!TextUtils.isEmpty(showVideoButton)){
            paramsMap.put("showVideoButton", showVideoButton);
        }
        paramsMap.put("dialogTitleName", "签到提醒已开启");
        FormatLogHelper.getInstance().geneLog(bean, paramsMap, "book_sign_vip_dialog",
                "", "1", "book_sign_vip_dialog", "", 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The isRegistered check matches the one in show, so each registration is paired with a
        // single unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void show() {
        // Dialog.show creates the content on first show, so the views exist before registering for
        // events and before the window attributes are changed.
        super.show();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Clears the decor view padding so that, with wrap-content width and height, the dialog is
        // sized by its layout alone, centered on screen.
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(params);
    }
}
