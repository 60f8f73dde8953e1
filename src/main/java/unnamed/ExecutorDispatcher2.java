/*
 * One class serves two unrelated roles, and maxRequests records which constructor built it. Values
 * 0, 1 and 3 mark a view holder whose layout objects sit in the Object fields, with getView
 * returning the root. Value 2 marks an HTTP call dispatcher that keeps ready and running async
 * calls and running sync calls in three deques, promotes ready calls up to 64 running in total and
 * 5 per host, and runs them on a lazily built thread pool. In dispatcher mode, finishing a call
 * removes it under the lock and then promotes more calls outside it.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.InterruptedIOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorDispatcher2 implements BindingRoot {

    public final int maxRequests;
    /**
     * In dispatcher mode this stays null until executorService() first runs. In view modes it
     * holds the LinearLayout that getView returns.
     */
    public Object executorService;
    public final Object readyAsyncCalls;
    public final Object runningAsyncCalls;
    public final Object runningSyncCalls;

    public ExecutorDispatcher2() {
        this.maxRequests = 2;
        this.readyAsyncCalls = new ArrayDeque();
        this.runningAsyncCalls = new ArrayDeque();
        this.runningSyncCalls = new ArrayDeque();
    }

    /**
     * The title bar binding is accepted but not kept in any field.
     */
    public ExecutorDispatcher2(LinearLayout linearLayout, TextView textView, TextView textView2, SeekBar seekBar, TitleBarBinding titleBarBinding) {
        this.maxRequests = 0;
        this.executorService = linearLayout;
        this.readyAsyncCalls = textView;
        this.runningAsyncCalls = textView2;
        this.runningSyncCalls = seekBar;
    }

    public ExecutorDispatcher2(LinearLayout linearLayout, ImageButton imageButton, EditText editText, BindingOrProvider bindingOrProvider) {
        this.maxRequests = 1;
        this.executorService = linearLayout;
        this.readyAsyncCalls = imageButton;
        this.runningAsyncCalls = editText;
        this.runningSyncCalls = bindingOrProvider;
    }

    /**
     * Here the RelativeLayout goes into runningAsyncCalls, which getView returns for this variant.
     */
    public ExecutorDispatcher2(RelativeLayout relativeLayout, LinearLayout linearLayout, ImageButton imageButton, TextView textView) {
        this.maxRequests = 3;
        this.runningAsyncCalls = relativeLayout;
        this.executorService = linearLayout;
        this.runningSyncCalls = imageButton;
        this.readyAsyncCalls = textView;
    }

    /**
     * Only valid on a dispatcher instance, since the fields are cast to deques. Calls are
     * cancelled but left in their deques; they leave only when finish removes them.
     */
    public synchronized void cancelAll() {
        Iterator it = ((ArrayDeque) this.readyAsyncCalls).iterator();
        while (it.hasNext()) {
            ((HttpCall.QueuedCall) it.next()).call.cancel();
        }
        Iterator it2 = ((ArrayDeque) this.runningAsyncCalls).iterator();
        while (it2.hasNext()) {
            ((HttpCall.QueuedCall) it2.next()).call.cancel();
        }
        Iterator it3 = ((ArrayDeque) this.runningSyncCalls).iterator();
        while (it3.hasNext()) {
            ((HttpCall) it3.next()).cancel();
        }
    }

    @Override
    public View getView() {
        // Only view-mode instances can use this. A dispatcher instance (2) falls into the default
        // branch, where its deque would be cast to RelativeLayout.
        switch (this.maxRequests) {
            case 1:
            case 0:
                return (LinearLayout) this.executorService;
            default:
                return (RelativeLayout) this.runningAsyncCalls;
        }
    }

    public synchronized ExecutorService executorService() {
        // Synchronized lazy creation, so concurrent callers share one pool.
        if (((ThreadPoolExecutor) this.executorService) == null) {
            TimeUnit unit = TimeUnit.SECONDS;
            SynchronousQueue synchronousQueue = new SynchronousQueue();
            String name = Intrinsics.stringPlus(" Dispatcher", HttpUtil.clientName);
            Intrinsics.checkNotNullParameter(name, "name");

            // With no core threads and a SynchronousQueue, each task is handed straight to an idle
            // thread or to a newly created one, thread count is not capped, and threads idle for
            // 60 seconds end. The thread name is " Dispatcher" followed by HttpUtil.clientName.
            this.executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, unit, synchronousQueue, new NamedThreadFactory(name, false));
        }
        ThreadPoolExecutor executorService1 = (ThreadPoolExecutor) this.executorService;
        Intrinsics.checkNotNull(executorService1);
        return executorService1;
    }

    public void finish(ArrayDeque deque, Object ob) {
        synchronized (this) {
            // Removing a call that is not in the deque, for example finishing it twice, throws
            // AssertionError instead of silently skewing the counts.
            if (deque.remove(ob)) {
                onCallStart();
                UnitValue unit = UnitValue.INSTANCE;
            } else {
                throw new AssertionError("Call wasn't in-flight!");
            }
        }
        // Runs after the lock is released because promoteCalls takes the lock itself and then
        // submits calls to the executor outside it.
        promoteCalls();
    }

    public void finishAsyncCall(HttpCall.QueuedCall queuedCall) {
        Intrinsics.checkNotNullParameter(queuedCall, "call");
        // The per-host count drops before the call leaves the running deque, so the promotion that
        // follows already sees the freed host slot.
        queuedCall.hostCallCount.decrementAndGet();
        finish((ArrayDeque) this.runningAsyncCalls, queuedCall);
    }

    /**
     * Empty synchronized hooks that the promotion and finish paths call at fixed points.
     */
    public synchronized void onCallStart() {
    }

    public synchronized void onCallEnd() {
    }

    public synchronized void onCallsChanged() {
    }

    public void promoteCalls() {
        byte[] bArr = HttpUtil.EMPTY_BYTE_ARRAY;
        ArrayList arrayList = new ArrayList();
        synchronized (this) {
            Iterator it2 = ((ArrayDeque) this.readyAsyncCalls).iterator();
            Intrinsics.checkNotNullExpressionValue(it2, "readyAsyncCalls.iterator()");
            // Ready calls are walked in queue order. A call whose host already has 5 running stays
            // queued while later calls for other hosts can still go. For example, with 63 running,
            // the first eligible call is promoted, the count reaches 64, and the next pass breaks.
            while (it2.hasNext()) {
                HttpCall.QueuedCall queuedCall = (HttpCall.QueuedCall) it2.next();
                int size = ((ArrayDeque) this.runningAsyncCalls).size();
                onCallEnd();
                if (size >= 64) {
                    break;
                }
                int i = queuedCall.hostCallCount.get();
                onCallsChanged();
                if (i < 5) {
                    it2.remove();
                    queuedCall.hostCallCount.incrementAndGet();
                    arrayList.add(queuedCall);
                    ((ArrayDeque) this.runningAsyncCalls).add(queuedCall);
                }
            }
            runningCallsCount();
            UnitValue unit = UnitValue.INSTANCE;
        }
        // Calls are submitted outside the lock so executor work never runs while the dispatcher is
        // held.
        int size2 = arrayList.size();
        for (int i = 0; i < size2; i++) {
            HttpCall.QueuedCall queuedCall = (HttpCall.QueuedCall) arrayList.get(i);
            ExecutorService executorService1 = executorService();
            queuedCall.getClass();
            HttpCall call = queuedCall.call;
            ExecutorDispatcher2 executorDispatcher2 = call.client.dispatcher;
            byte[] bArr2 = HttpUtil.EMPTY_BYTE_ARRAY;
            try {
                try {
                    ((ThreadPoolExecutor) executorService1).execute(queuedCall);
                    // On success the call finishes itself later, so finishAsyncCall is skipped
                    // here.
                    continue;
                } catch (RejectedExecutionException e) {
                    // A rejecting executor fails the call with an InterruptedIOException that
                    // keeps the rejection as its cause. The finishAsyncCall below then takes the
                    // call off the running deque and triggers another promotion pass.
                    InterruptedIOException interruptedIOException = new InterruptedIOException("executor rejected");
                    interruptedIOException.initCause(e);
                    call.failWith(interruptedIOException);
                    queuedCall.callback.notifyFailure(interruptedIOException);
                }
            } catch (Throwable th) {
                // Whatever else goes wrong, the call is still removed from the running deque
                // before the error propagates, keeping the counts in step.
                call.client.dispatcher.finishAsyncCall(queuedCall);
                throw th;
            }
            call.client.dispatcher.finishAsyncCall(queuedCall);
        }
    }

    public synchronized int runningCallsCount() {
        // Counts running async and sync calls only; calls still waiting in the ready deque are not
        // included.
        return ((ArrayDeque) this.runningAsyncCalls).size() + ((ArrayDeque) this.runningSyncCalls).size();
    }
}
