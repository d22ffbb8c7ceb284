// Stand-in for Banner 1.4.x (com.youth.banner), not served by any registry: only what this app calls.
package com.youth.banner.listener;

/** Told the index (into the images list) of the banner page tapped. */
public interface OnBannerListener {
    void onBannerClick(int position);
}
