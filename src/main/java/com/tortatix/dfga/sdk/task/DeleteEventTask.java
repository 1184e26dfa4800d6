/*
 * Deletes one stored event on a worker thread, then logs an error on the main thread when the
 * database reports that the delete did not succeed.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.db.DBManager;

public final class DeleteEventTask extends AsyncTask {
    private final String tag = "DeleteEventTask";
    private Context context;
    private Event event;

    public DeleteEventTask(Context context, Event event) {
        this.context = context;
        this.event = event;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Boxes the database outcome so onPostExecute can unbox it; true means the event was
        // removed.
        return Boolean.valueOf(DBManager.getInstance(this.context).deleteEvent(this.event));
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean deleted = (Boolean) result;
        super.onPostExecute(deleted);
        if (!deleted)
            Log.e("DeleteEventTask", "DeleteEventTask----------fail");
    }
}
