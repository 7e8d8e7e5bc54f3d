/*
 * Wraps a single list, or a single position, into a one-entry LinkedHashMap keyed "emptyheader",
 * so callers that expect sectioned maps get one section.
 */
package com.sohu.auto.searchcar.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DrawerHelper {
    public static LinkedHashMap<String, List<String>> stringListToLinkedHashMap(final List<String> list) {
        // An anonymous subclass with an instance initializer; the given list is stored by
        // reference, so later changes to it show in the map.
        return new LinkedHashMap<String, List<String>>() {
            {
                put("emptyheader", list);
            }
        };
    }

    public static LinkedHashMap<String, List<Integer>> intToLinkedHashMap(final int pos) {
        return new LinkedHashMap<String, List<Integer>>() {
            {
                put("emptyheader", new ArrayList<Integer>() {
                    {
                        add(pos);
                    }
                });
            }
        };
    }

}
