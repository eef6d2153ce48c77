/* Stands for the Unity engine's UnityPlayer (Unity's Android player, not on any registry): a plain
 * View with no engine behind it. UnitySendMessage keeps every message in order in `messages`, where
 * a run can read it, and logs it; the lifecycle calls do nothing (no caller checks their effect). */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.Surface;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends View {
    /** The activity Unity calls back into (set by the host activities). */
    public static Activity currentActivity;
    /** Every message sent to the engine, oldest first. */
    public static final List<Message> messages = Collections.synchronizedList(new ArrayList<>());

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        // The lifecycle listener is never called, whereas Unity calls it when the player unloads
        // or quits.
        super(context);
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Message message = new Message(gameObject, method, arg);
        messages.add(message);
        Log.i("UnityPlayer", "UnitySendMessage " + message);
    }

    public void pause() {
    }

    public void resume() {
    }

    /** The engine's process-wide quit is not imitated. */
    public void destroy() {
        Log.i("UnityPlayer", "destroy");
    }

    public boolean displayChanged(int display, Surface surface) {
        return surface != null && surface.isValid();
    }

    public boolean injectEvent(InputEvent event) {
        // Input is dropped and reported as unhandled, whereas Unity's player passes it to the
        // engine.
        return false;
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void lowMemory() {
    }

    public void newIntent(Intent intent) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public static final class Message {
        public final String gameObject, method, arg;

        Message(String gameObject, String method, String arg) {
            this.gameObject = gameObject;
            this.method = method;
            this.arg = arg;
        }

        @Override
        public String toString() {
            return gameObject + "." + method + "(" + arg + ")";
        }
    }
}
