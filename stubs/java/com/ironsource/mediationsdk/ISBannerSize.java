// Stand-in for IronSource's banner sizes.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize("BANNER", 320, 50);
    public static final ISBannerSize LARGE = new ISBannerSize("LARGE", 320, 90);
    public static final ISBannerSize RECTANGLE = new ISBannerSize("RECTANGLE", 300, 250);
    public static final ISBannerSize SMART = new ISBannerSize("SMART", 0, 0);

    private final String mDescription;
    final int mWidth;
    final int mHeight;

    public ISBannerSize(String description, int width, int height) {
        mDescription = description;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public String toString() {
        return mDescription;
    }
}
