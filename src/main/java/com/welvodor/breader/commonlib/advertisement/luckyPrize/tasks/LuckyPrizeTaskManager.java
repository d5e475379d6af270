package com.welvodor.breader.commonlib.advertisement.luckyPrize.tasks;

import android.app.Activity;

import com.welvodor.breader.commonlib.advertisement.rewardvideo.RewardVideoManager;
import com.welvodor.breader.commonlib.external.ActivityStack;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.model.TaskFinishInfo;
import com.welvodor.breader.commonlib.model.TaskStatusModel;
import com.welvodor.breader.commonlib.request.task.TaskFinishRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The lucky-prize video tasks: the last state the server gave for each task (TaskStatusRequest),
 * and playing a task's reward video, which finishes the task once watched to the end.
 */
public class LuckyPrizeTaskManager {
    private static final LuckyPrizeTaskManager INSTANCE = new LuckyPrizeTaskManager();
    private final Map<Integer, TaskStatusModel> taskModels = new HashMap<>();

    public static LuckyPrizeTaskManager getInstance() {
        return INSTANCE;
    }

    public interface RewardVideoCallback {
        /** The task was finished: code is the server's isFinish, rewardAmount the coins. */
        void onVideoPlayComplete(int code, int rewardAmount);

        /** No video, or it was not watched to the end, or the task could not be finished. */
        void onAdError();
    }

    public void putTaskModel(int taskId, TaskStatusModel model) {
        taskModels.put(taskId, model);
    }

    public TaskStatusModel getTaskModel(int taskId) {
        return taskModels.get(taskId);
    }

    /** Videos left today for the task: its limit less the times done; 0 while unknown. */
    public int getLeftRewardVideoCount(int taskId) {
        TaskStatusModel model = taskModels.get(taskId);
        if (model == null || model.getUserTaskStatus() == null) {
            return 0;
        }
        TaskStatusModel.UserTaskStatus status = model.getUserTaskStatus();
        return Math.max(0, status.getMaxLimit() - status.getFinishTimes());
    }

    /** Plays adPos's reward video over the top Activity, then finishes taskId. */
    public void playRewardVideo(final int taskId, int adPos, final RewardVideoCallback callback) {
        Activity activity = ActivityStack.getStack().isEmpty() ? null : ActivityStack.getStack().peek();
        if (activity == null) {
            callback.onAdError();
            return;
        }
        RewardVideoManager.getInstance().loadVideo(adPos, activity, new RewardVideoManager.RewardResultCallback() {
            @Override
            public void isSuccess() {
                new TaskFinishRequest(taskId, new HttpCallback() {
                    @Override
                    public void success(Object result) {
                        TaskFinishInfo info = (TaskFinishInfo) result;
                        callback.onVideoPlayComplete(info == null ? 0 : info.isFinish, info == null ? 0 : info.reward);
                    }

                    @Override
                    public void fail(String msg) {
                        callback.onAdError();
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onAdError();
            }
        });
    }

    /** Reports taskId done to the server unless its limit for today is already reached. */
    public void checkTask(int taskId) {
        TaskStatusModel model = taskModels.get(taskId);
        if (model != null && model.getUserTaskStatus() != null && getLeftRewardVideoCount(taskId) <= 0) {
            return;
        }
        new TaskFinishRequest(taskId, new HttpCallback() {
            @Override
            public void success(Object result) {
            }

            @Override
            public void fail(String msg) {
            }
        });
    }
}
