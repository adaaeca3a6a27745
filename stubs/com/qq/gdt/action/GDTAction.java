// Stand-in for GDT's (Tencent ads) user-action reporting SDK: keeps the action set id init was given.
package com.qq.gdt.action;

import android.content.Context;

public final class GDTAction {
    private static String userActionSetId;

    private GDTAction() {}

    public static void init(Context context, String actionSetId, String appSecretKey, String channelName) {
        // The context, secret key and channel are ignored here.
        userActionSetId = actionSetId;
    }

    /** Starts reporting: the stand-in sends nothing. */
    public static void start() {}

    /** The action set id init was given (null before init). */
    public static String getUserActionSetId() { return userActionSetId; }
}
