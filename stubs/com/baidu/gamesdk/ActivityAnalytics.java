// Stand-in for the Baidu game SDK's activity analytics.
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAnalytics {
    private String state = "created";

    public ActivityAnalytics(Activity activity) {
        Log.i("BDGameSDK", "ActivityAnalytics created for " + activity);
    }

    public void onResume() {
        state = "resumed";
        Log.i("BDGameSDK", "ActivityAnalytics " + state);
    }

    public void onPause() {
        state = "paused";
        Log.i("BDGameSDK", "ActivityAnalytics " + state);
    }
}
