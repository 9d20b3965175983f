/*
 * Immutable tile value: the title, image resource id and pending-count text are fixed by the
 * constructor and only read back through the getters.
 */
package com.obrotro.model;

/**
 * One dashboard tile: its title, its image and its pending count ("0" hides the badge).
 */
public class dashboard {
    private final String title;
    private final int img;
    private final String mPendingCount;

    public dashboard(String title, int img, String mPendingCount) {
        this.title = title;
        this.img = img;
        this.mPendingCount = mPendingCount;
    }

    public String getTitle() {
        return title;
    }

    public int getImg() {
        return img;
    }

    public String getPendingCount() {
        return mPendingCount;
    }
}
