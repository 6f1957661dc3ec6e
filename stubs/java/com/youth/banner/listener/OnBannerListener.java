/* Stand-in for Banner 1.4 (com.youth.banner; not served by any registry here at this API): only the members this app calls. */
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is the 0-based index into the banner's image list. */
    void OnBannerClick(int position);
}
