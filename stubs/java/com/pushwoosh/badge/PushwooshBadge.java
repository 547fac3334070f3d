// Stand-in for Pushwoosh's app icon badge: it keeps the number.
package com.pushwoosh.badge;

public class PushwooshBadge {
    private static int sBadgeNumber;

    public static void setBadgeNumber(int number) {
        // Stored only; Pushwoosh updates the launcher badge.
        sBadgeNumber = number;
    }

    public static void addBadgeNumber(int number) {
        sBadgeNumber += number;
    }

    public static int getBadgeNumber() {
        return sBadgeNumber;
    }
}
