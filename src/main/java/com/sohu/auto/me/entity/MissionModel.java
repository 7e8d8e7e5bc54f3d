package com.sohu.auto.me.entity;

import com.sohu.auto.base.entity.BaseEntity;

/**
 * A mission page's request to the app, sent through the web page's JS bridge.
 */
public class MissionModel extends BaseEntity {

    /**
     * The "param" of a request action: the url to call, 0 for GET or 1 for POST, and the name of
     * the page's JS function that receives the answer.
     */
    public static class Param {
        private String url;
        private int method;
        private String callback;

        public String getUrl() {
            return url;
        }

        public int getMethod() {
            return method;
        }

        public String getCallback() {
            return callback;
        }
    }
}
