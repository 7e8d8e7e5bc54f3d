// Stand-in for ShareSDK's Platform (not served by any registry): a share target, not rebuilt.
package cn.sharesdk.framework;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
