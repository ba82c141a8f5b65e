// Stand-in for the engine's native bridge: messages to the game go to the log, calls from it reach the receiver.
package com.easyndk.classes;

import android.util.Log;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AndroidNDKHelper {
    public static final String TAG = "AndroidNDKHelper";

    private static Object receiver;

    public static void SetNDKReciever(Object r) {
        receiver = r;
    }

    public static void SendMessage(String luaText) {
        Log.i(TAG, luaText);
    }

    // The engine's side: calls the receiver's public method(JSONObject) and gives back its answer.
    public static String ReceiveCppMessage(String methodName, JSONObject params) {
        if (receiver == null) {
            throw new IllegalStateException("no receiver set");
        }
        Method method;
        try {
            method = receiver.getClass().getMethod(methodName, JSONObject.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("no method " + methodName + "(JSONObject)", e);
        }
        try {
            Object answer = method.invoke(receiver, params);
            return answer == null ? null : answer.toString();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }
}
