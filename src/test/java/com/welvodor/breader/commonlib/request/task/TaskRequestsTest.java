/*
 * Drives the task requests against a stub API server and checks where their callbacks land. A
 * task's status moves from 0 to 1 when it is finished and to 2 when its reward is taken. Refusals
 * and transport errors reach fail with the server's or the connection's message, and a cancelled
 * request reports nothing. run() constructs the request and waits until the Result records an
 * outcome. Two tests instead watch the main looper's queue by reflection, so they can act after a
 * reply is queued but before it runs.
 */
package com.welvodor.breader.commonlib.request.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static stubs.api.ApiTestSupport.await;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.model.TaskFinishInfo;
import com.welvodor.breader.commonlib.model.TaskListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import stubs.api.ApiServer;
import stubs.api.ApiTestSupport;

@RunWith(RobolectricTestRunner.class)
public class TaskRequestsTest {

    /** The callback's outcome, on the main thread: "ok" with the data, or "fail" with the message. */
    static class Result implements HttpCallback {
        /**
         * Set once per reply; success also records whether it ran on the main looper, so "ok"
         * doubles as a thread check.
         */
        final AtomicReference<String> outcome = new AtomicReference<>();
        Object data;

        @Override
        public void success(Object result) {
            data = result;
            outcome.set(Looper.myLooper() == Looper.getMainLooper() ? "ok" : "off the main thread");
        }

        @Override
        public void fail(String msg) {
            outcome.set("fail: " + msg);
        }
    }

    /** Waits until a reply is queued on the main thread, without running it. */
    static void awaitQueuedReply() throws InterruptedException {
        // Polls every 5 ms with no time limit, so if no reply is ever queued the test hangs.
        while (!replyQueued()) {
            Thread.sleep(5);
        }
    }

    /** Only BaseRequest's replies count: other work shares the queue (the ad SDK's start-up calls). */
    private static boolean replyQueued() {
        try {
            MessageQueue queue = Looper.getMainLooper().getQueue();
            // The queue is a linked list headed by the private mMessages field, and each Message
            // points to the next; both fields are opened by reflection.
            Field head = MessageQueue.class.getDeclaredField("mMessages");
            Field next = Message.class.getDeclaredField("next");
            head.setAccessible(true);
            next.setAccessible(true);
            // MessageQueue guards its list with its own monitor, so holding that monitor keeps the
            // list from changing during the walk.
            synchronized (queue) {
                for (Message m = (Message) head.get(queue); m != null; m = (Message) next.get(m)) {
                    // Matches by class-name prefix, so runnables of BaseRequest and of its nested
                    // or anonymous classes (named BaseRequest$...) count, and other posted work
                    // does not.
                    if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(BaseRequest.class.getName())) {
                        return true;
                    }
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            // If a framework field is missing, the test fails at once instead of polling forever.
            throw new AssertionError(e);
        }
    }

    /**
     * Constructing the request is what sends it; the Result is returned once either callback has
     * fired.
     */
    static Result run(Consumer<HttpCallback> request) throws InterruptedException {
        Result result = new Result();
        request.accept(result);
        await(() -> result.outcome.get() != null);
        return result;
    }

    @Before
    public void startApi() throws Exception {
        ApiTestSupport.startApi();
    }

    private static int status(int moduleType, int taskId) throws InterruptedException {
        Result list = run(cb -> new TaskListRequest(moduleType, cb));
        // If the listing failed, data stays null and this throws. A task missing from the module's
        // list fails with its id.
        for (TaskListModel.TaskItem item : ((TaskListModel) list.data).taskList) {
            if (item.taskId == taskId) {
                return item.status;
            }
        }
        throw new AssertionError("task " + taskId + " not listed");
    }

    @Test
    public void finishListAndRewardATask() throws Exception {
        // Task 38 in module 1 starts at 0, becomes 1 after it is finished and 2 after its reward;
        // a second reward is refused.
        assertEquals(0, status(1, 38));
        Result finish = run(cb -> new TaskFinishRequest(38, cb));
        assertEquals("ok", finish.outcome.get());
        assertEquals(1, ((TaskFinishInfo) finish.data).isFinish);
        assertEquals(1, status(1, 38));

        assertEquals("ok", run(cb -> new TaskRewardRequest(38, cb)).outcome.get());
        assertEquals(2, status(1, 38));
        assertEquals("fail: reward already paid", run(cb -> new TaskRewardRequest(38, cb)).outcome.get());

        // The other two constructors also finish tasks, and task 101 is listed under module 2.
        Result second = run(cb -> new TaskFinishRequest(46, cb, "u-1"));
        assertEquals(1, ((TaskFinishInfo) second.data).isFinish);
        Result third = run(cb -> new TaskFinishRequest(101, 3, 12, cb));
        assertEquals(1, ((TaskFinishInfo) third.data).isFinish);
        assertEquals(1, status(2, 101));
    }

    @Test
    public void refusalsReachFail() throws Exception {
        assertEquals("fail: no such task", run(cb -> new TaskFinishRequest(999, cb)).outcome.get());
        assertEquals("fail: task not finished", run(cb -> new TaskRewardRequest(46, cb)).outcome.get());
    }

    @Test
    public void forgottenTokenReachesFail() throws Exception {
        Result result = new Result();
        new TaskFinishRequest(38, result);
        awaitQueuedReply(); // the token
        ApiServer.reset(); // the server forgets the token it issued
        await(() -> result.outcome.get() != null);
        assertEquals("fail: invalid token", result.outcome.get());
    }

    @Test
    public void cancelledRequestCallsNothing() throws Exception {
        Result result = new Result();
        // cancleRequest is called straight after construction, before any reply exists.
        new TaskListRequest(1, result).cancleRequest();
        awaitQueuedReply();
        // Running the queued reply must leave the outcome unset, which shows the cancelled request
        // called neither success nor fail.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result.outcome.get());
    }

    @Test
    public void stoppedServerReachesFail() throws Exception {
        ApiServer.stop();
        // The finally block restarts the server even when the assertion fails.
        try {
            Result result = run(cb -> new TaskListRequest(1, cb));
            assertEquals("fail: Connection refused", result.outcome.get());
        } finally {
            ApiTestSupport.startApi();
        }
    }
}
