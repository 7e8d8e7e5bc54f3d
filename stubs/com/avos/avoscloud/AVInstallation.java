// Stand-in for LeanCloud's push SDK (com.avos.avoscloud, not served by a registry): the push
// service is not rebuilt; this device's installation keeps its fields here, and saving is a no-op.
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;

public class AVInstallation {

    private static final AVInstallation CURRENT = new AVInstallation();

    private final Map<String, Object> fields = new HashMap<String, Object>();

    public static AVInstallation getCurrentInstallation() {
        return CURRENT;
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    public void saveInBackground() {
    }
}
