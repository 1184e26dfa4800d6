/*
 * Stand-in: the live-show SDK's entry (com.tortatix.show.sdk.ShowHelper). It keeps the game's
 * listener; the events the show service sends (login, artist, rooms, play state, ...) reach it
 * through onServiceEvent.
 */
package com.tortatix.show.sdk;

import android.content.Context;

public class ShowHelper {
    private static ShowHelper instance;
    private InfoListener listener;

    public static synchronized ShowHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShowHelper();
        }
        return instance;
    }

    public void setInfoListener(InfoListener listener) {
        this.listener = listener;
    }

    /** An event from the show service, handed to the listener if one is set. */
    public void onServiceEvent(int what, Object... obj) {
        if (listener != null) {
            listener.onInfo(what, obj);
        }
    }
}
