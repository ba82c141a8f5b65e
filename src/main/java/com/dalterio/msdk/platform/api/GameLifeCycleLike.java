/*
 * Base of a channel's start-up hook, called once when the SDK is initialised.
 */
package com.dalterio.msdk.platform.api;

import android.content.Context;

public class GameLifeCycleLike {
    public void onCreate(Context context) {
    }
}
