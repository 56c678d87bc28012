/*
 * Puts ApiRequests into one of two static priority queues and submits one QueueWorker per request
 * to the normal or urgent executor. dispatch is the final step a worker calls. It sends the
 * request through HttpClient, choosing method, content, Host and content type from the request,
 * and passes the response to onSuccess. The lock object lets a worker wait for the cellular
 * network callback.
 */
package cc.quicklogin.network;

import android.content.Context;
import android.net.Network;
import android.text.TextUtils;

import java.util.concurrent.PriorityBlockingQueue;

import cc.quicklogin.error.CrashHandler;
import cc.quicklogin.error.ExceptionHandlingScheduledExecutor;

public class RequestDispatcher {
    public Context context;

    public final Object lock = new Object();

    public ApiRequest currentRequest;

    /**
     * Queues and executors are static, so all dispatcher instances share them; each queue starts
     * at capacity 16 and grows without bound.
     */
    public static final PriorityBlockingQueue<ApiRequest> normalQueue
            = new PriorityBlockingQueue<>(16, new PriorityComparator());

    public static final PriorityBlockingQueue<ApiRequest> urgentQueue
            = new PriorityBlockingQueue<>(16, new PriorityComparator());

    public static final ExceptionHandlingScheduledExecutor normalExecutor
            = new ExceptionHandlingScheduledExecutor(1, CrashHandler.getInstance());

    public static final ExceptionHandlingScheduledExecutor urgentExecutor
            = new ExceptionHandlingScheduledExecutor(2, CrashHandler.getInstance());


    ///////////////////////////////////////////////////////////////////////////
    // static methods
    ///////////////////////////////////////////////////////////////////////////

    public static RequestDispatcher instance;

    /**
     * Synchronized lazy creation; the context from the first call is kept.
     */
    public static synchronized RequestDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new RequestDispatcher(context);
        }
        return instance;
    }

    public static void dispatch(RequestDispatcher dispatcher, Network finalNetwork, ApiRequest finalRequest) {
        // A request cancelled before this point is dropped: neither onSuccess nor onError runs.
        if (!finalRequest.cancelled) {
            // body takes precedence over params. getHost() supplies the Host header and is null
            // for absolute URLs. Any exception propagates to the worker, which reports it through
            // onError.
            HttpClientResponse response = HttpClient.getInstance(dispatcher.context)
                    .request(finalNetwork,
                            finalRequest.buildUrl(),
                            finalRequest.isGet() ? "get" : "post",
                            finalRequest.getHeaders(),
                            finalRequest.body != null ? finalRequest.body : finalRequest.params,
                            finalRequest.getHost(),
                            finalRequest.isFormEncoded() ?
                                    "application/x-www-form-urlencoded" : "application/json");
            finalRequest.buildUrl();
            response.toString();
            TextUtils.isEmpty("WEBDID_DEBUG");
            finalRequest.onSuccess(response);
        } else {
            finalRequest.buildUrl();
            TextUtils.isEmpty("WEBDID_DEBUG");
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // public methods
    ///////////////////////////////////////////////////////////////////////////

    public void enqueue(ApiRequest request) {
        TextUtils.isEmpty("WEBDID_DEBUG");
        normalQueue.put(request);
        // Submitting one worker per put keeps workers and queued items in step.
        normalExecutor.execute(new QueueWorker(this, false));
    }

    public void enqueueUrgent(ApiRequest request, boolean insert) {
        TextUtils.isEmpty("WEBDID_DEBUG");
        PriorityBlockingQueue<ApiRequest> queue;
        ExceptionHandlingScheduledExecutor executor;
        // With insert false this does the same as enqueue; true uses the urgent queue and
        // executor, and the worker takes from that same queue.
        if (insert) {
            queue = urgentQueue;
            executor = urgentExecutor;
        } else {
            queue = normalQueue;
            executor = normalExecutor;
        }
        queue.put(request);
        executor.execute(new QueueWorker(this, insert));
    }


    public RequestDispatcher(Context context) {
        this.context = context;
    }

}
