/*
 * Estimates a text's display length: characters with codes 1 to 126 count half a unit, every other
 * character counts one, and the sum is rounded.
 */
package com.example.abner.stickerdemo.utils;

public class CommonUtils {
    private static String TAG = CommonUtils.class.getSimpleName();
    private static final int KEY_PREVENT_TS = -20000;

    private static int lastClickViewId;
    private static long lastClickTime;

    public static long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = c.charAt(i);
            // For example, "ab" plus one CJK character gives 0.5 + 0.5 + 1 = 2, and "abc" gives
            // 1.5, which rounds to 2.
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

}
