// Stand-in for the Qiyu customer-service SDK (not served by any registry): where a chat is opened
// from (the page's uri and title, and custom text). Written by the violation part, which calls it
// (DataUtils.openCheCheSDK), since the owner (foundation) had not.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
