/* Stand-in for the missing map SDK (its WebView map page and renderer are not in the tree and are not rebuilt): the visible part of a map. */
package com.fentetix.mapapi;

public interface ViewportState {
}
