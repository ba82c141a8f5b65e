/*
 * Result of the account server's check of a channel login.
 */
package com.dalterio.framework.callback;

import android.os.Bundle;

public interface RSCLoginCallback {
    void onSuccess(Bundle bundle);

    void onFail(String msg);

    void onSwitchPlatform();
}
