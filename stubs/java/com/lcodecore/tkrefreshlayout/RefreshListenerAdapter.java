// Stand-in for RefreshListenerAdapter (com.lcodecore:tkrefreshlayout), which no Maven registry serves: written from this app's calls.
package com.lcodecore.tkrefreshlayout;

/**
 * Listener for {@link TwinklingRefreshLayout}. Both methods are concrete no-ops because every caller
 * overrides them in an anonymous subclass and calls super first.
 */
public class RefreshListenerAdapter {

    /** A refresh started: a pull down at the top of the list, or {@link TwinklingRefreshLayout#startRefresh()}. */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** A load-more started: a pull up at the end of the list. */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
