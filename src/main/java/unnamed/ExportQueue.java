/*
 * Runs media exports one at a time through FFmpegTaskService. Ids wait in an in-memory FIFO list.
 * processNext pops the head and starts the service with this object's ResultReceiver. The
 * service's result comes back through onTaskFinished, which clears busy, shows a toast and starts
 * the next id. The busy flag and the queue are shared by the main-thread methods and the
 * background cancel job; the synchronized methods and blocks lock on this object.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.app.base.service.FFmpegTaskService;
import com.app.base.ui.edit.mediaconverter.data.models.MediaModels;
import com.minisoft.screenrecorder.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ExportQueue {

    public Context context;
    public LinkedList<Long> queue;
    public ExportResultReceiver resultReceiver;
    /**
     * True from the moment processNext starts a task until onTaskFinished runs, so the service
     * handles at most one queued export at a time.
     */
    public volatile boolean busy = false;

    public ExportQueue(Context context) {
        this.context = context;
        queue = new LinkedList<>();
        // new Handler() binds to the constructing thread's Looper, so this object must be created
        // on a thread with one; results are delivered on that thread.
        resultReceiver = new ExportResultReceiver(new Handler());
    }

    public synchronized void removeFromQueue(Long recordID) {
        // The database record is deleted only when the queue is non-empty; with an empty queue the
        // call does nothing at all.
        if (queue != null && queue.size() > 0) {
            queue.remove(recordID);
            DatabaseProvider.getInstance().getMediaDao().deleteById(recordID);
        }
    }

    public synchronized void enqueue(Long recordID) {
        Logger.debug("recordID: " + recordID);
        // The limit counts only waiting ids, not the running task. An eleventh waiting id is
        // rejected with a toast and dropped.
        if (queue.size() >= 10) {
            ToastUtils.show(R.string.msg_max_queue_support);
            return;
        }
        // Added at the tail and popped from the head, so ids are exported in order of arrival.
        queue.add(recordID);
        if (!busy) {
            processNext();
        }
    }

    /**
     * Counts database records whose taskState is 0 instead of the in-memory queue. With 10 such
     * records it shows the toast and returns false.
     */
    public static boolean canEnqueue(Context con) {
        int qSize = 10;
        int spending = 0;
        List<MediaModels> records = DatabaseProvider.getInstance().getMediaDao().getAll();
        for (MediaModels rec : records) {
            if (rec.taskState == 0) {
                spending += 1;
            }
        }
        if (spending >= qSize) {
            ToastUtils.show(R.string.msg_max_queue_support);
            return false;
        }
        return true;
    }

    public synchronized void processNext() {
        if (!busy && queue.size() > 0) {
            busy = true;
            Intent exportServiceIntent = new Intent(context, FFmpegTaskService.class);
            // pop takes the head, matching add at the tail in enqueue.
            exportServiceIntent.putExtra("EXTRA_MEDIA_ID", queue.pop());
            exportServiceIntent.putExtra("EXTRA_RESULT_RECEIVER", resultReceiver);
            // busy is already true here, so enqueue calls made while the service runs only add to
            // the queue.
            FFmpegTaskService.startForegroundTask(context, exportServiceIntent);
        }
    }

    @SuppressLint("CheckResult")
    public void cancelTask(long recordID) {
        if (queue != null) {
            // Runs on a background scheduler, so it changes the queue under this object's lock, as
            // the main thread's methods do; the emitted value and any error are ignored.
            Observable
                    .create(emitter -> {
                        try {
                            // -1 cancels every queued task
                            if (recordID == -1) {
                                List<MediaModels> taskList = new ArrayList<>();
                                MediaModels record;
                                synchronized (ExportQueue.this) {
                                    while (queue.size() > 0) {
                                        // Ids with no database record are still popped, but get no
                                        // state update.
                                        record = DatabaseProvider.getInstance().getMediaDao().getById(queue.pop());
                                        if (record != null) {
                                            record.taskState = -1;
                                            taskList.add(record);
                                        }
                                    }
                                }
                                // The batch update runs only if at least one record was found.
                                if (!EmptyUtils.isNullOrEmpty(taskList))
                                    DatabaseProvider.getInstance().getMediaDao().updateAll(taskList);
                            } else {
                                synchronized (ExportQueue.this) {
                                    // Boxed to Long so the list removes the id by value, not by
                                    // index.
                                    queue.remove(Long.valueOf(recordID));
                                }
                                MediaModels mediaModels = DatabaseProvider.getInstance().getMediaDao().getById(recordID);
                                // The record is deleted only if it exists.
                                if (mediaModels != null) {
                                    mediaModels.taskState = -1;
                                    DatabaseProvider.getInstance().getMediaDao().deleteById(recordID);
                                }
                            }
                            emitter.onNext(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        }
                        emitter.onComplete();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {
                    }, throwable -> {
                    });
        }
    }


    /**
     * Reached through ExportResultReceiver on the handler's thread. With a null bundle or context
     * nothing changes, and busy stays true.
     */
    public final void onTaskFinished(int resultCode, Bundle resultBundle) {
        if (context != null && resultBundle != null) {
            busy = false;
            if (resultBundle.containsKey("EXTRA_MEDIA_OBJECT")) {
                MediaModels mediaModels = resultBundle.getParcelable("EXTRA_MEDIA_OBJECT");
                if (mediaModels != null) {
                    StringBuilder result = new StringBuilder();
                    result.append(mediaModels.title);
                    // A resultCode of 0 means success; for example, title "Clip" yields "Clip"
                    // followed by the success text.
                    if (resultCode == 0) {
                        result.append(" ").append(context.getString(R.string.txt_success));
                    } else {
                        result.append(" ").append(context.getString(R.string.txt_failed));
                    }
                    ToastUtils.show(result.toString());
                }
            }
            // Runs after busy is cleared, whether or not a media object came back, so the queue
            // keeps draining.
            processNext();
        }
    }

    /**
     * An inner class, so it can call onTaskFinished on its ExportQueue. It goes to the service
     * inside the intent because ResultReceiver is Parcelable.
     */
    public class ExportResultReceiver extends ResultReceiver {

        public ExportResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            onTaskFinished(resultCode, resultData);
        }
    }

}
