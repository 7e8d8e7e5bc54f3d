// Stand-in for the QQ open SDK's utilities (com.tencent.utils, not served by any registry): the
// text check the earlier profile screen calls.
package com.tencent.utils;

public class Util {

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
