package com.welvodor.breader.commonlib.model;

/** One task's state for the user: how often it may be finished and how often it was. */
public class TaskStatusModel {
    private UserTaskStatus userTaskStatus;

    public UserTaskStatus getUserTaskStatus() {
        return userTaskStatus;
    }

    public static class UserTaskStatus {
        private int maxLimit;
        private int finishTimes;

        public int getMaxLimit() {
            return maxLimit;
        }

        public int getFinishTimes() {
            return finishTimes;
        }
    }
}
