package com.unity3d.player;

import android.app.Activity;

/** Stand-in for Unity's player: the game's activity, which the game sets when it starts. */
public class UnityPlayer {
    public static Activity currentActivity;
}
