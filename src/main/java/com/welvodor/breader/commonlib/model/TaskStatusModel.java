package com.welvodor.breader.commonlib.model;

/** A task's state for this user, as the task-status endpoint sends it. */
public class TaskStatusModel {
    private UserTaskStatus userTaskStatus;

    public UserTaskStatus getUserTaskStatus() {
        return userTaskStatus;
    }

    public static class UserTaskStatus {
        private int taskId;
        private String description;
        private String extraResult;
        private int maxLimit;
        private int finishTimes;

        public int getTaskId() {
            return taskId;
        }

        public String getDescription() {
            return description;
        }

        /** JSON with the task's subtitle ("title"). */
        public String getExtraResult() {
            return extraResult;
        }

        public int getMaxLimit() {
            return maxLimit;
        }

        public int getFinishTimes() {
            return finishTimes;
        }
    }
}
