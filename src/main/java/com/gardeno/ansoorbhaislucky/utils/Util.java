package com.gardeno.ansoorbhaislucky.utils;

/**
 * Settings shared by the screens.
 */
public class Util {

    /**
     * Picks the menu screen: 1 opens OrderActivity, 2 opens CardMenuActivity.
     */
    public static int theme = 2;

    /**
     * "no" for delivery; otherwise the pickup note that ConfirmOrder puts in its comment.
     */
    public static String IS_PICKUP = "no";
}
