/*
 * Results the SDK reports to the game: init, login, account switch, payment, exit and logout.
 */
package com.dalterio.msdk;

import android.os.Bundle;

public interface SJoyMsdkCallback {
    void onInitSuccess();

    void onInitFail(String msg);

    void onLoginSuccess(Bundle bundle);

    void onLoginFail(String msg);

    void onUserSwitchSuccess(Bundle bundle);

    void onUserSwitchFail(String msg);

    void onPaySuccess(Bundle bundle);

    void onPayFail(String msg);

    void onExitGameSuccess();

    void onExitGameFail();

    void onLogoutSuccess();

    void onLogoutFail(String msg);
}
