// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer (the engine is not rebuilt here):
// a plain FrameLayout that keeps every UnitySendMessage so that the Unity game's stand-in and the
// tests can read what the Android side sent to the game's scripts.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    /** Every message sent to the game, as {gameObject, method, argument}, oldest first. */
    public static final List<String[]> messages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        synchronized (messages) {
            messages.add(new String[]{gameObject, method, arg});
            messages.notifyAll();
        }
        System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + arg);
    }
}
