/*
 * Stand-in: the Unity engine's player view (com.unity3d.player.UnityPlayer). It keeps the current
 * activity and prints each UnitySendMessage as one line on standard output; the engine's own
 * rendering and input handling are not part of it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    /** The activity the game runs in; set by the host activity. */
    public static Activity currentActivity;

    private boolean paused = true;

    public UnityPlayer(Context context) {
        super(context);
    }

    /** Hands a message to a method of a GameObject in the running scene. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + " " + message);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void quit() {
        paused = true;
    }

    /**
     * Empty here; Unity's player passes focus changes to the engine.
     */
    public void windowFocusChanged(boolean hasFocus) {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    /** Events reach the engine while it runs; a paused player takes none. */
    public boolean injectEvent(InputEvent event) {
        // Drops the event; Unity's player passes it to the engine.
        return !paused;
    }
}
