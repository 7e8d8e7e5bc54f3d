// Stand-in for the old Umeng social SDK (not served by a registry): what a share was about.
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String content;

    public SocializeEntity(String content) {
        this.content = content;
    }
}
