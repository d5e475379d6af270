package com.welvodor.breader.commonlib.model;

import java.util.List;

/** The task list of one module type, with each task's state. */
public class TaskListModel {
    public List<TaskItem> taskList;

    public static class TaskItem {
        public int taskId;
        public int reward;
        /** 0 open, 1 finished, 2 rewarded. */
        public int status;
    }
}
