/*
 * Forwards lifecycle events from a LifecycleOwner to an AppOpenManager. Only ON_START reaches it,
 * as a call to onStart, and any-event dispatches are ignored. When a MethodCallsLogger is given,
 * the call runs only if the logger approves it, so one dispatch can't run onStart twice.
 */
package com.dorletia;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    public final AppOpenManager mReceiver;

    public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // The 1 is the call type for a no-argument method; the logger approves each name and
            // type pair once.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
            }
        }
    }
}
