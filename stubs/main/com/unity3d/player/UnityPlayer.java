/*
 * Stand-in for the Unity engine's UnityPlayer, which is not rebuilt here. Unity would call the
 * named method on the named game object with the message; this writes the three to the log under
 * the tag "Unity", so a run shows what reached the game.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
