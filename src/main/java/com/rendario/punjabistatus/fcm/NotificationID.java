package com.rendario.punjabistatus.fcm;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out notification ids, a new one on each call, so notifications do not replace each other.
 */
public class NotificationID {
    private static final AtomicInteger c = new AtomicInteger(0);

    public static int getID() {
        return c.incrementAndGet();
    }
}
