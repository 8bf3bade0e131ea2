/*
 * Carries one integer, hasBeenNotRead, which stays 0 until set.
 */
package io.daltavan.android.model;

public class NotificationResponse {
    private int hasBeenNotRead;

    public int getHasBeenNotRead() {
        return hasBeenNotRead;
    }

    public void setHasBeenNotRead(int hasBeenNotRead) {
        this.hasBeenNotRead = hasBeenNotRead;
    }
}
