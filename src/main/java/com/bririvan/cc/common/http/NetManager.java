/*
 * Keeps every task it sends in either requests or uploads, and membership marks an answer as still
 * wanted. Delivery removes the task and cancelling empties the list, so a later answer finds
 * nothing to remove and is dropped. Answers come back through a listener set in send and are
 * posted to the main looper, so deliver runs on the main thread. While paused, deliveries are
 * parked as runnables that resume replays. loadingTasks holds the tasks that keep the loading
 * dialog open.
 */
package com.bririvan.cc.common.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bririvan.cc.R;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends HttpTasks for one owner under its tag and hands each answer, with its request id, to the
 * owner's callback on the main thread. Answers of cancelled tasks are dropped; answers that arrive
 * while paused are kept until resume; after release nothing is delivered.
 */
public class NetManager {
    private Context context;
    private NetCallback callback;
    private String tag;
    /**
     * Bound to the main looper whichever thread builds the manager.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<HttpTask> requests = new ArrayList<>();
    private final List<HttpTask> uploads = new ArrayList<>();
    /**
     * The dialog is dismissed once the last of these tasks is answered or cancelled.
     */
    private final List<HttpTask> loadingTasks = new ArrayList<>();
    /**
     * Deliveries parked while paused, kept in arrival order.
     */
    private final List<Runnable> pausedResults = new ArrayList<>();
    private boolean paused;

    public NetManager(Context context, NetCallback callback, String tag) {
        this.context = context;
        this.callback = callback;
        this.tag = tag;
    }

    public void request(int requestId, HttpTask task) {
        send(requestId, task, requests);
    }

    /**
     * Shows the loading dialog until the answer arrives. Without an Activity context there is no
     * window for it, and the request goes out alone.
     */
    public void requestWithLoading(int requestId, HttpTask task) {
        if (context instanceof Activity) {
            loadingTasks.add(task);
            LoadingDialog.getInstance().showFingerAlert(context, R.drawable.progress_loading_icon, null,
                    context.getString(R.string.loading_data), null, null, null, null);
        }
        send(requestId, task, requests);
    }

    public void upload(int requestId, HttpTask task) {
        send(requestId, task, uploads);
    }

    private void send(int requestId, final HttpTask task, final List<HttpTask> group) {
        if (task == null) {
            return;
        }
        // Added before execute, so an answer that arrives at once still finds the task in its
        // group.
        group.add(task);
        task.setRequestId(requestId)
                .setTag(tag)
                .setListener(new NetCallback() {
                    @Override
                    public void onResponse(final int id, final Response response) {
                        // Posting moves delivery to the main thread, whatever thread the task
                        // answers on.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                deliver(task, group, id, response);
                            }
                        });
                    }
                });
        task.execute(context);
    }

    private void deliver(final HttpTask task, final List<HttpTask> group, final int requestId, final Response response) {
        if (paused) {
            pausedResults.add(new Runnable() {
                @Override
                public void run() {
                    deliver(task, group, requestId, response);
                }
            });
            return;
        }
        if (!group.remove(task)) {
            // cancelled or released meanwhile
            return;
        }
        hideLoading(task);
        if (callback != null) {
            callback.onResponse(requestId, response);
        }
    }

    private void hideLoading(HttpTask task) {
        // With two loading requests, the first answer leaves one task in the list and the dialog
        // stays open; the second answer empties it and the dialog closes. A task that was never in
        // the list changes nothing.
        if (loadingTasks.remove(task) && loadingTasks.isEmpty()) {
            LoadingDialog.getInstance().dismiss();
        }
    }

    public void cancelRequests() {
        cancel(requests);
    }

    public void cancelUploads() {
        cancel(uploads);
    }

    private void cancel(List<HttpTask> group) {
        // Iterates over a copy because removing from the list being walked would throw
        // ConcurrentModificationException.
        for (HttpTask task : new ArrayList<>(group)) {
            group.remove(task);
            task.cancel();
            hideLoading(task);
        }
    }

    /**
     * Answers arriving from now on wait until resume.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        // Copied and cleared first, so a callback that pauses again parks new results in an empty
        // list instead of the one being replayed. A replayed task that was cancelled while paused
        // fails group.remove and is dropped.
        List<Runnable> results = new ArrayList<>(pausedResults);
        pausedResults.clear();
        for (Runnable result : results) {
            result.run();
        }
    }

    /**
     * Cancels everything and drops the callback; the manager delivers nothing afterwards.
     */
    public void release() {
        cancelRequests();
        cancelUploads();
        // Parked results and the callback are both dropped, so nothing queued before release can
        // reach the owner.
        pausedResults.clear();
        paused = false;
        callback = null;
    }
}
