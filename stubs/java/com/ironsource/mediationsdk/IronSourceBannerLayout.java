// Stand-in for IronSource's banner view: a FrameLayout of its size that a loaded ad fills with a
// plain view.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private final ISBannerSize mSize;
    BannerListener mListener;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        mSize = size;
    }

    public ISBannerSize getSize() {
        return mSize;
    }

    public void setBannerListener(BannerListener listener) {
        mListener = listener;
    }
}
