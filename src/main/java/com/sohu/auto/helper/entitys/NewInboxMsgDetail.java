package com.sohu.auto.helper.entitys;

import java.io.Serializable;

/**
 * Shares nid and roundId with NewInboxMessage, so a detail can be paired with its list entry.
 */
public class NewInboxMsgDetail implements Serializable {
	/**
	 * 理论上保证唯一, 不小心重复时, 可以以ID一样为准
	 * 由userId : cityId : ID 三个域组成
	 */
    public String nid;

	/**
	 * 保证多人登录时区分不同的用户
	 */
    public String roundId;

    public String title;

    public String author;

    public String datetime;

    public String url;

    public String content;
}
