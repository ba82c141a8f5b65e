/*
 * Integer entry ids; MtpSdk passes ENTRY_ID_OTHERS (99) as the first argument of
 * TP2Sdk.onUserLogin.
 */
package com.sdk;

class ENTRYID {
    public static final int ENTRT_ID_FACEBOOK = 3;
    public static final int ENTRY_ID_OTHERS = 99;
    public static final int ENTRY_ID_QZONE = 1;
    public static final int ENTRY_ID_MM = 2;
    public static final int ENTRY_ID_TWITTER = 4;
    public static final int ENTRY_ID_LINE = 5;
    public static final int ENTRY_ID_WHATSAPP = 6;
}
