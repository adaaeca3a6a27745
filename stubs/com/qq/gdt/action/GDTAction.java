// Stand-in for GDT's (Tencent ads) user-action reporting SDK: records that init and start ran.
package com.qq.gdt.action;

import android.content.Context;

public final class GDTAction {
    private static String userActionSetId, secretKey, channel;
    private static boolean started;

    private GDTAction() {}

    public static void init(Context context, String actionSetId, String appSecretKey, String channelName) {
        userActionSetId = actionSetId;
        secretKey = appSecretKey;
        channel = channelName;
    }

    public static void start() { started = true; }

    /** The action set id init was given (null before init). */
    public static String getUserActionSetId() { return userActionSetId; }

    public static String getChannel() { return channel; }

    public static boolean isStarted() { return started; }
}
