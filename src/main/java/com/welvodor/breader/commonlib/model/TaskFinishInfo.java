package com.welvodor.breader.commonlib.model;

/** The answer to finishTask: isFinish is 1 once the task counts as done. */
public class TaskFinishInfo {
    public int isFinish;
}
