/*
 * Runs Action objects one at a time on a worker thread started in the constructor, taking them
 * from a priority queue ordered by getPriority and then by enqueue sequence. For each action the
 * worker reports the start, runs doAction itself or posts it to ExecutorHandler on the main
 * looper, may wait on the delay fields, and then reports cancel, failure or completion directly or
 * through a message. The listener vectors and delay fields are shared by the worker and the main
 * thread. An empty 50 ms poll posts a timeout tick, and a terminator action ends the loop and
 * clears the singleton.
 */
package com.media.common.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.media.common.util.Logger;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.TimeUnit;

/**
 * Runs queued actions one by one on its own thread and notifies the
 * registered listeners about their outcome.
 */
public final class ActionExecutor implements Runnable {
    /**
     * Thread handle for Executor
     */
    public Thread thread;
    /**
     * Set only by a terminator action; once it is true the loop ends after the current iteration.
     */
    private boolean stopped;
    private boolean delayed;
    private int delayMs;
    /** Time waited since the last setDelay; volatile, as other threads restart the wait. */
    private volatile int delayWaited;
    /**
     * Holds the last doAction result while an action runs and is reset to false after each poll,
     * whether or not it returned an action.
     */
    boolean executing;
    private Vector<ActionObserver> executionListeners = null;
    private Vector<Resettable> timeoutListeners = null;
    /**
     * actions to be executed
     */
    public PriorityBlockingQueue<Action> actionQueue = null;
    private Queue<Action> pendingQueue = null;
    /**
     * Maps each enqueued action to its sequence number for tie-breaking. Weak keys let entries
     * disappear once an action is no longer referenced, and an action with no entry compares as 0.
     */
    private final Map<Action, Long> enqueueOrder = Collections.synchronizedMap(new WeakHashMap<Action, Long>());
    private final AtomicLong enqueueCount = new AtomicLong();
    /**
     * posts notifications to the main thread
     */
    private Handler uiHandler = null;
    /**
     * singleton instance
     */
    protected static ActionExecutor instance = null;

    /**
     * Every field the worker reads is assigned before thread.start(), so run never sees a null
     * queue, listener vector or handler.
     */
    protected ActionExecutor() {
        thread = null;
        stopped = false;
        delayed = false;
        delayMs = 0;
        executing = false;
        pendingQueue = new LinkedList<Action>();
        // 32 is only the initial capacity. PriorityBlockingQueue is unbounded, so put in enqueue
        // never blocks.
        // Equal priorities run in the order they were enqueued.
        actionQueue =
                new PriorityBlockingQueue<Action>(
                        32, new ActionPriorityComparator().thenComparing(a -> enqueueOrder.getOrDefault(a, 0L)));
        executionListeners = new Vector<ActionObserver>();
        timeoutListeners = new Vector<Resettable>();
        uiHandler = new ExecutorHandler(this, Looper.getMainLooper());
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Creates the singleton on first use; the worker nulls instance when it exits, so a later call
     * builds a new executor with empty queues and listener lists.
     */
    public static ActionExecutor getInstance() {
        if (instance == null) {
            instance = new ActionExecutor();
        }

        return instance;
    }

    /**
     * Duplicates are found by identity, not equals. Registering the same observer twice logs an
     * error and returns false, leaving a single entry.
     */
    public synchronized boolean registerExecutionListener(
            final ActionObserver listener) {
        boolean success = false;
        boolean found = false;

        for (int i = 0; i < executionListeners.size(); i++) {
            if (executionListeners.elementAt(i) == listener) {
                found = true;
                break;
            }
        }

        if (!found) {
            executionListeners.add(listener);
            success = true;
        } else {
            Logger.error("ActionExecutor::registerExecutionEventListener, already registered!");
        }

        return success;
    }

    public synchronized boolean registerTimeoutListener(final Resettable listener) {
        boolean success = false;
        boolean found = false;

        for (int i = 0; i < timeoutListeners.size(); i++) {
            if (timeoutListeners.elementAt(i) == listener) {
                found = true;
                break;
            }
        }

        if (!found) {
            timeoutListeners.add(listener);
            success = true;
        } else {
            Logger.error("ActionExecutor::registerTimeoutEventListener, already registered!");
        }

        return success;
    }

    /**
     * Removes only the first identical entry; an unknown listener is ignored.
     */
    public synchronized void unregisterTimeoutListener(final Resettable listener) {
        for (int i = 0; i < timeoutListeners.size(); i++) {
            if (timeoutListeners.elementAt(i) == listener) {
                timeoutListeners.remove(i);
                break;
            }
        }
    }

    /**
     * The sequence number is stored before put so the comparator already sees it when the queue
     * places the action; e.g. two priority-0 actions numbered 7 and 8 leave in that order.
     */
    public void enqueue(final Action action) {
        enqueueOrder.put(action, enqueueCount.incrementAndGet());
        actionQueue.put(action);
    }

    public void execute(final Action action) {
        enqueue(action);
    }

    public boolean register(final Resettable listener) {
        return registerTimeoutListener(listener);
    }

    public void unregister(final Resettable listener) {
        unregisterTimeoutListener(listener);
    }

    /**
     * Drops the queued actions the observer owns (a player's own), leaving other players' queued.
     */
    public void cancelActions(final ActionObserver observer) {
        // Only queued actions are removed; an action the worker has already polled keeps running
        // and is still reported.
        actionQueue.removeIf(observer::owns);
    }

    public void cancel(final ActionObserver observer) {
        cancelActions(observer);
    }

    /**
     * Removes only queued actions whose isSyncAction is true; all others stay queued.
     */
    public void clear() {
        removeSyncActions();
    }

    /**
     * arg1 carries the event code that ExecutorHandler switches on, and obj carries the action,
     * which is null for the idle timeout code 5.
     */
    private void postToUi(final int type, final Action action) {
        Message message = Message.obtain(uiHandler);
        message.arg1 = type;
        message.obj = action;
        message.sendToTarget();
    }

    @Override
    public void run() {
        Action action = null;

        Logger.info("ActionExecutor: main  thread started.");
        while (!stopped) {
            try {
                // Waits at most 50 ms, so the stopped flag is checked again and idle ticks keep
                // coming even when there is no work.
                action = actionQueue.poll(50, TimeUnit.MILLISECONDS);

                if (action != null) {
                    if (!action.isTerminator()) {
                        if (action.isNotifyInUiThread()) {
                            postToUi(1, action);
                        } else {
                            notifyExecutionStarted(action);
                        }

                        // doAction runs later on the main thread. The wait below lasts until it
                        // has run there; ExecutorHandler then clears it for cancelable actions,
                        // else it ends 200 ms later (or when the delay the action set ends).
                        if (action.isRequiresSync()) {
                            // the action itself is run on the main thread
                            setDelay(Integer.MAX_VALUE);
                            postToUi(6, action);
                        } else {
                            if (instance != null) {
                                // Runs on the worker thread and blocks the loop until it returns.
                                // Its result is kept only in executing; the reported outcome comes
                                // from isCanceled and isFailed below.
                                instance.executing = action.doAction();
                            }
                        }

                        // Sleeps in 20 ms steps until clearDelay runs or delayMs is used up, e.g.
                        // 200 ms gives at most 10 sleeps; each setDelay starts the wait again. An
                        // interrupt does not end the wait.
                        if (action.isSyncAction() && delayed) {
                            while (delayed && (delayWaited < delayMs)) {
                                try {

                                    Thread.sleep(20);
                                    delayWaited += 20;
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }

                            delayed = false;
                            delayMs = 0;
                        }

                        // Cancel takes precedence over failure, and failure over completion, so an
                        // action that is both canceled and failed is reported only as canceled.
                        if (action.isCanceled()) {
                            if (action.isNotifyInUiThread()) {
                                postToUi(0, action);
                            } else {
                                notifyExecutionCanceled(action);
                            }
                        } else if (action.isFailed()) {
                            if (action.isNotifyInUiThread()) {
                                postToUi(3, action);
                            } else {
                                notifyExecutionFailed(action);
                            }
                        } else {
                            Logger.verbose("ActionExecutor.run, execution completed, action: " + action.toString() + " notifyInUIThread: " + action.isNotifyInUiThread());

                            if (action.isNotifyInUiThread()) {
                                postToUi(2, action);
                            } else {
                                notifyExecutionCompleted(action);
                            }
                        }
                    } else {
                        // A terminator action stops the loop without any start or outcome
                        // notification.
                        Logger.info("MediaPlayerStateMachine: action is NULL, Exit execution thread!!!");
                        stopped = true;
                    }
                } else {
                    // On an empty poll action is null, so the message carries no action and
                    // ExecutorHandler only ticks the timeout listeners.
                    postToUi(5, action);
                }

                if (instance != null) {
                    instance.executing = false;
                }
            } catch (InterruptedException | RuntimeException e) {
                // An action that throws is dropped unreported; the loop goes on with the next one.
                e.printStackTrace();
            }
        }

        Logger.info("ActionExecutor: main thread exited.");
        // Clearing the singleton lets getInstance build a fresh executor after a terminator.
        instance = null;
    }

    /**
     * Observers of a sync action are notified only while isActive() returns true; for any other
     * action every registered observer is called. The method is synchronized on the executor, so
     * registration cannot change the vector during the loop.
     */
    synchronized void notifyExecutionFailed(final Action action) {
        Vector<ActionObserver> listeners = executionListeners;

        for (int i = 0; i < listeners.size(); i++) {
            ActionObserver actionObserver = listeners.elementAt(i);

            if (action.isSyncAction()) {
                if (action.isSyncAction() && actionObserver.isActive()) {
                    actionObserver.onActionFailed(action);
                }
            } else {
                actionObserver.onActionFailed(action);
            }
        }
    }

    /**
     * Uses the same filtering as notifyExecutionFailed; with no listener registered it only logs a
     * warning and returns.
     */
    final synchronized void notifyExecutionStarted(final Action action) {
        Vector<ActionObserver> listeners = executionListeners;

        if (listeners.size() == 0) {
            Logger.warn("Actionexecutor.notifyExecutionStarted, No listener!");
        }

        for (int i = 0; i < listeners.size(); i++) {
            ActionObserver actionObserver = listeners.elementAt(i);

            if (action.isSyncAction()) {
                if (action.isSyncAction() && actionObserver.isActive()) {
                    actionObserver.onActionStart(action);
                }
            } else {
                actionObserver.onActionStart(action);
            }
        }
    }

    final synchronized void notifyExecutionCompleted(final Action action) {
        Vector<ActionObserver> listeners = executionListeners;

        Logger.verbose("Actionexecutor::notifyExecutionCompleted, " + action.getActionType());

        for (int i = 0; i < listeners.size(); i++) {
            ActionObserver actionObserver = listeners.elementAt(i);

            if (action.isSyncAction()) {
                if (action.isSyncAction() && actionObserver.isActive()) {
                    actionObserver.onActionEnd(action);
                }
            } else {
                actionObserver.onActionEnd(action);
            }
        }
    }

    /**
     * Cancellation is delivered through onFinished, which gets no action, under the same
     * active-observer rule for sync actions.
     */
    final synchronized void notifyExecutionCanceled(final Action action) {
        Vector<ActionObserver> listeners = executionListeners;

        for (int i = 0; i < listeners.size(); i++) {
            ActionObserver actionObserver = listeners.elementAt(i);

            if (action.isSyncAction()) {
                if (action.isSyncAction() && actionObserver.isActive()) {
                    actionObserver.onFinished();
                }
            } else {
                actionObserver.onFinished();
            }
        }
    }

    final synchronized void notifyTimeoutListeners() {
        Vector<Resettable> listeners = timeoutListeners;

        for (int i = 0; i < listeners.size(); i++) {
            Resettable timeoutListener = listeners.elementAt(i);

            // A player state machine's reset() restarts its player; its tick is sleepPeriodTimeout.
            if (timeoutListener instanceof TimeoutListener) ((TimeoutListener) timeoutListener).sleepPeriodTimeout(); else timeoutListener.reset();

        }
    }

    /**
     * Resets delayWaited to 0, so a call made during a wait restarts the full period; e.g.
     * setDelay(200) after 100 ms of waiting gives 200 ms more.
     */
    public void setDelay(final int ms) {
        delayed = true;
        delayMs = ms;
        delayWaited = 0;
    }

    /**
     * After a main-thread run: the worker's wait, unless the action set its own, ends 200 ms on.
     */
    void endWaitAfterRun() {
        // Integer.MAX_VALUE is the value the worker set before posting the action to the main
        // thread. If doAction replaced it with a delay of its own, that delay stands.
        if (delayed && delayMs == Integer.MAX_VALUE) {
            setDelay(200);
        }
    }

    /**
     * The worker's wait ends at its next 20 ms check; delayWaited is left unchanged until the next
     * setDelay resets it.
     */
    public void clearDelay() {
        delayed = false;
        delayMs = 0;
    }

    public void removeSyncActions() {
        // The queue's iterator is weakly consistent, so actions enqueued during the sweep may or
        // may not be seen.
        Iterator<Action> iter = actionQueue.iterator();

        while (iter.hasNext()) {
            if (iter.next().isSyncAction()) {
                iter.remove();
            }
        }
    }
}
