/*
 * Forwards Aria download-task callbacks to a MainActivity: setListener stores the target, then
 * completions go to taskComplete and progress updates go to running. setListener must run before
 * either callback fires.
 */
package com.norsafen.mdtong;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class MainActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {

    private MainActivity obj;

    @Override
    public void onTaskComplete(DownloadTask task) {
        obj.taskComplete(task);
    }
    @Override
    public void onTaskRunning(DownloadTask task) {
        obj.running(task);
    }

    @Override
    public void setListener(Object obj) {
        this.obj = (MainActivity) obj;
    }
}
