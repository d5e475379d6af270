package com.welvodor.breader.commonlib.model;

/** The answer to finishTask: isFinish is 1 once the task counts as done; the reward it earned. */
public class TaskFinishInfo {
    public int isFinish;
    private int newRewardNum;
    private int rewardType;

    public int getNewRewardNum() {
        return newRewardNum;
    }

    public int getRewardType() {
        return rewardType;
    }
}
