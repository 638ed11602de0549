/*
 * Static holder for the latest GameRoleInfo, so code that doesn't have the object can still read
 * its server and role fields. Passing null clears it.
 */
package com.quicksdk.apiadapter.ronghe921;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Keeps the role info last handed to the adapter. Each getter gives "" while none is set.
 */
public class CheckGameRoleInfo {

    private static GameRoleInfo roleInfo;

    public static void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
        roleInfo = gameRoleInfo;
    }

    public static String getServerID() {
        return roleInfo == null ? "" : roleInfo.getServerID();
    }

    public static String getServerName() {
        return roleInfo == null ? "" : roleInfo.getServerName();
    }

    public static String getGameRoleID() {
        return roleInfo == null ? "" : roleInfo.getGameRoleID();
    }

    public static String getGameRoleName() {
        return roleInfo == null ? "" : roleInfo.getGameRoleName();
    }

    public static String getGameRoleLevel() {
        // The role level comes from getGameUserLevel.
        return roleInfo == null ? "" : roleInfo.getGameUserLevel();
    }

    public static String getVipLevel() {
        return roleInfo == null ? "" : roleInfo.getVipLevel();
    }
}
