/*
 * Executes a subclass's doInBackground as a FutureTask on a pool thread and sends the outcome back
 * as handler messages. The future's done hook posts either the result or a cancellation, and
 * publishProgress posts progress from inside the work. onPostExecute, onProgressUpdate and
 * onCancelled therefore run on the thread that owns the handler's Looper, not on the pool. State
 * moves from PENDING to RUNNING in execute, and to FINISHED only after the result or cancellation
 * callback returns.
 */
package com.tortatix.dfga.sdk.netcheck.async;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs doInBackground on the executor from getExecutor. Result, progress and cancellation are
 * delivered through one shared handler. A task can run at most once.
 */
public abstract class BackgroundTask<Params, Progress, Result>
{
    /**
     * Int states held in the volatile state field; values returns a copy of the shared array.
     */
    public static final class Status
    {

        public static final int PENDING = 1;
        public static final int RUNNING = 2;
        public static final int FINISHED = 3;
        private static final int allStates[] = {
            PENDING, RUNNING, FINISHED
        };

        public static int[] values()
        {
            return allStates.clone();
        }

        protected Status()
        {
        }
    }

    /**
     * Message codes: 1 carries the result, 2 carries progress values and 3 signals a cancellation;
     * any other code is ignored.
     */
    private static final class InternalHandler extends Handler
    {

        public final void handleMessage(Message msg)
        {
            TaskMessage taskMessage = (TaskMessage)msg.obj;
            switch (msg.what)
            {
            default:
                return;

            case 1:
                // A cancelled future delivers null instead of the result. State becomes FINISHED
                // after onPostExecute returns, or after onCancelled below.
                taskMessage.task.onPostExecute(taskMessage.task.future.isCancelled() ? null : taskMessage.data[0]);
                taskMessage.task.state = Status.FINISHED;
                return;

            case 2:
                taskMessage.task.onProgressUpdate(taskMessage.data);
                return;

            case 3:
                taskMessage.task.onCancelled();
                taskMessage.task.state = Status.FINISHED;
                return;
            }
        }

        private InternalHandler()
        {
        }

    }

    /**
     * Pairs the posting task with its payload: a one-element array for a result, the varargs array
     * for progress, or null for a cancellation.
     */
    private static final class TaskMessage
    {

        final BackgroundTask task;
        final Object data[];

        TaskMessage(BackgroundTask task, Object data[])
        {
            this.task = task;
            this.data = data;
        }
    }

    private static abstract class WorkerCallable
        implements Callable
    {

        /**
         * Set by execute before the future is handed to the executor, then read by call on the
         * pool thread.
         */
        Object params[];

        private WorkerCallable()
        {
        }

    }


    public BackgroundTask()
    {
        state = Status.PENDING;
        worker = new WorkerCallable()
        {

            public final Result call()
                throws Exception
            {
                return BackgroundTask.this.doInBackground((Params[])params);
            }

        };
        // done runs on the pool thread once the future completes, whether it ends normally, by
        // exception or by cancellation.
        future = new FutureTask(worker) {

            protected final void done()
            {
                // An interrupted get leaves result null, and that null is still posted as a normal
                // result under code 1.
                Object result = null;
                try {
                    result = get();
                } catch (InterruptedException ie)
                {
                } catch (ExecutionException ee)
                {
                	// A failure in doInBackground is rethrown on this thread and never reaches
                	// the handler.
                	throw new RuntimeException("An error occurred while executing doInBackground()", ee.getCause());
                } catch (CancellationException ce)
                {
                    handler.obtainMessage(3, new TaskMessage(BackgroundTask.this, null)).sendToTarget();
                    return;
                } catch (Throwable e)
                {
                	throw new RuntimeException("An error occurred while executing doInBackground()", e);
                }
                handler.obtainMessage(1, new TaskMessage(BackgroundTask.this, new Object[] {
                    result
                })).sendToTarget();
            }
        };
    }

    protected abstract Result doInBackground(Params... params)
;
    protected abstract void onPostExecute(Result result);

    protected abstract void onProgressUpdate(Progress... progress);

    protected abstract void onCancelled();

    /**
     * Cancels the future with interruption allowed, so a running worker thread is interrupted;
     * done then posts code 3, and onCancelled runs instead of onPostExecute.
     */
    public final boolean cancel(boolean mayInterruptIfRunning)
    {
        return future.cancel(true);
    }

    protected abstract ThreadPoolExecutor getExecutor();

    public final int getStatus()
    {
        return state;
    }

    public final boolean isCancelled()
    {
        return future.isCancelled();
    }

    /**
     * Meant to be called from doInBackground; each call posts its own message, so updates reach
     * onProgressUpdate in the order they were posted.
     */
    protected final void publishProgress(Progress... progress)
    {
        handler.obtainMessage(2, new TaskMessage(this, progress)).sendToTarget();
    }

    // Returns null when no executor is available
    public final BackgroundTask<Params, Progress, Result> execute(Params... params)
    {
        // Any state other than PENDING throws, so a second execute fails even after the task has
        // completed.
        if (state != Status.PENDING) {
	        switch (state)
	        {
	        case Status.RUNNING:
	            throw new IllegalStateException("Cannot execute task: the task is already running.");

	        case Status.FINISHED:
	            throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
	        }
        }
        // State becomes RUNNING before the executor check, so after a null return this task can
        // never be executed again.
        state = Status.RUNNING;
        worker.params = params;
        ThreadPoolExecutor executor = getExecutor();
        if (executor != null)
            executor.execute(future);
        else
            return null;
        return this;
    }

    /**
     * Built with the no-argument Handler constructor during class initialization, so it binds to
     * that thread's Looper; initializing the class on a thread without a Looper throws.
     */
    private static final InternalHandler handler = new InternalHandler();
    /**
     * Volatile because execute writes it on the caller's thread while the handler writes FINISHED
     * on its own thread.
     */
    private volatile int state;
    private final FutureTask future;
    private final WorkerCallable worker;


}
