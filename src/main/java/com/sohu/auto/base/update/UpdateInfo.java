/*
 * Upgrade-check reply: version_code is compared with the installed versionCode, and popup permits
 * a prompt.
 */
package com.sohu.auto.base.update;

import com.sohu.auto.base.entity.BaseEntity;

public class UpdateInfo extends BaseEntity {
    public String version;
    public String release_notes;
    public String url;
    public Integer version_code;
    public boolean popup;
}
