/* Stand-in for the missing map SDK (its WebView map page and renderer are not in the tree and are not rebuilt): a marker at a point. */
package com.fentetix.mapapi;

public class Marker2 extends Overlay {
}
