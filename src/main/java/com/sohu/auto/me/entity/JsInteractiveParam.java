/*
 * Shared constants: the string keys ACTION, PARAM, EXTRA and TAB, two request-method codes, and
 * nested groups of int codes. All interface fields are implicitly public static final.
 */
package com.sohu.auto.me.entity;

public interface JsInteractiveParam {

    String ACTION = "action";
    String PARAM = "param";
    String EXTRA = "extra";
    String TAB = "tab";

    int METHOD_GET = 0;
    int METHOD_POST = 1;

    /**
     * The codes are 0, 1, 2 and 4; no constant here uses 3.
     */
    interface Action {
        /**
         * 代表是跳转行为
         */
        public static final int ACTION_LINK = 0;

        /**
         * 代表请求数据行为
         */
        public static final int ACTION_FETCH = 1;

        public static final int ACTION_OTHER = 2;

        public static final int GET_CLIENT_DATA = 4;
    }

    /**
     * Values repeat in this group (LOGIN and RECOMMEND are 0, VIDEO and INVITE are 1, TITLE and
     * PUSH are 4), so a code alone cannot show which constant was meant.
     */
    interface Param {
        public static final int LOGIN = 0;
        public static final int RECOMMEND = 0;
        public static final int VIDEO = 1;
        public static final int TOPIC = 2;
        public static final int STORE = 3;
        public static final int INVITE = 1;
        public static final int COPY = 2;
        public static final int SHARE = 3;
        public static final int TITLE = 4;
        public static final int PUSH = 4;
        public static final int MISSION_TO_INVITE = 5;
        public static final int BIND_INVITE_CODE = 6;
        public static final int MISSION_TO_WALLET = 7;
    }

    /**
     * Shares its name with the TAB string field; Java keeps the two apart, so TAB is the key and
     * TAB.COIN a value.
     */
    interface TAB {
        int COIN = 0;
        int CASH = 1;
    }
}
