// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by a registry): fills
// a row's menu.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
