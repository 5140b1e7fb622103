// Plain stand-in for the Baidu mobile statistics service, written for this project: every call does nothing.
package com.baidu.mobstat;

import android.content.Context;

/**
 * 统计服务（不做任何事）
 */
public class StatService {
    public static void setDebugOn(boolean debugOn) {
    }

    public static void setAppKey(String appKey) {
    }

    public static void setStartType(boolean startType) {
    }

    public static void autoTrace(Context context) {
    }
}
