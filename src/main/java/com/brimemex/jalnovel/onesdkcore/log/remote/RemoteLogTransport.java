/*
 * Sends log lines to a Messenger service in the checker package. bind starts the connection, but
 * the Messenger exists only after onServiceConnected fires, and sendLog drops lines before that or
 * after a disconnect.
 */
package com.brimemex.jalnovel.onesdkcore.log.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class RemoteLogTransport implements LogTransport {

    private Messenger messenger;
    private boolean bound;

    /**
     * Android delivers these callbacks asynchronously on the main thread, so messenger can still
     * be null right after bind returns.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("testApp", "onServiceConnected");
            messenger = new Messenger(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            messenger = null;
        }
    };

    @Override
    public void bind(Context context) {
        Intent intent = new Intent();
        intent.setPackage("com.brimemex.onesdkcheck");
        intent.setAction("com.brimemex.onesdkcheck.MessengerService");

        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Set whether or not the connection has come up yet, so unbind releases it.
        bound = true;
    }

    @Override
    public void sendLog(String log) {
        if (messenger != null) {
            // Message code 1 with the text under key "log"; the receiving service must read the
            // same code and key.
            Message msg = Message.obtain(null, 1);
            final Bundle bundle = new Bundle();
            bundle.putString("log", log);
            msg.setData(bundle);
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                // A failed send is printed and the line is lost, with no retry.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void unbind(Context context) {
        // Unbinds once after each bind, whether or not the service is connected now.
        if (bound) {
            bound = false;
            context.unbindService(serviceConnection);
        }
    }
}
