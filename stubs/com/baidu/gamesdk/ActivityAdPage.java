// Stand-in for the Baidu game SDK's web splash ad page.
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAdPage {
    public interface Listener {
        void onClose();
    }

    private final Listener listener;
    private String state = "created";

    public ActivityAdPage(Activity activity, Listener listener) {
        this.listener = listener;
        Log.i("BDGameSDK", "ActivityAdPage created for " + activity);
    }

    private void setState(String newState) {
        state = newState;
        Log.i("BDGameSDK", "ActivityAdPage " + state);
    }

    public void onResume() {
        setState("resumed");
    }

    public void onPause() {
        setState("paused");
    }

    public void onStop() {
        setState("stopped");
    }

    public void onDestroy() {
        setState("destroyed");
    }
}
