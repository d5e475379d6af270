package com.welvodor.breader.commonlib.model;

/** The answer to finishTask: isFinish is 1 once the task counts as done; reward is its coins. */
public class TaskFinishInfo {
    public int isFinish;
    public int reward;
    private int newRewardNum;
    private int rewardType;

    public int getNewRewardNum() {
        return newRewardNum;
    }

    public int getRewardType() {
        return rewardType;
    }
}
