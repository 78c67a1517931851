/*
 * Adds upload-specific calls to the generic target, backed by the singleton upload task queue.
 * setUploadUrl passes the URL through CheckUtil.checkUrl and returns the target itself for
 * chaining.
 */
package com.arialyy.aria.core.inf;

import com.arialyy.aria.core.queue.UploadTaskQueue;
import com.arialyy.aria.core.upload.UploadEntity;
import com.arialyy.aria.core.upload.UploadTask;
import com.arialyy.aria.core.upload.UploadTaskEntity;
import com.arialyy.aria.util.CheckUtil;

public abstract class AbsUploadTarget<TARGET extends AbsUploadTarget, ENTITY extends UploadEntity, TASK_ENTITY extends UploadTaskEntity>
    extends AbsTarget<TARGET, ENTITY, TASK_ENTITY> {

  public TARGET setUploadUrl(String url) {
    url = CheckUtil.checkUrl(url);
    // The comparison uses the checked URL, so the entity is written back only when that value
    // differs from the stored one.
    if (!mEntity.getUrl().equals(url)) {
      mEntity.setUrl(url);
      mEntity.update();
    }
    return (TARGET) this;
  }

  /**
   * 检查任务是否存在，即通过文件路径查询任务队列中是否有该任务
   *
   * @return {@code true} 任务已经存在，{@code false}任务还没创建
   */
  @Override public boolean taskExists() {
    // The task is looked up by file path here.
    return UploadTaskQueue.getInstance().getTask(mEntity.getFilePath()) != null;
  }

  public boolean isUploading(){
    return isRunning();
  }

  @Override public boolean isRunning(){
    // Running state comes from the queued task under the entity key; no queued task counts as not
    // running.
    UploadTask task = UploadTaskQueue.getInstance().getTask(mEntity.getKey());
    return task != null && task.isRunning();
  }
}
