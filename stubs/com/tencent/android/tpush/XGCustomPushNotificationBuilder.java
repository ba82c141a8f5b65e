// Stand-in for the XG push SDK's custom notification builder.
package com.tencent.android.tpush;

public class XGCustomPushNotificationBuilder {
    public XGCustomPushNotificationBuilder() {
    }
}
