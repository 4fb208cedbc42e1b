// Stand-in for Google Mobile Ads (not served by the registry): the size of a banner in dp.
package com.google.android.gms.ads;

public final class AdSize {

    /** 300x250 dp. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height + "_as";
    }
}
