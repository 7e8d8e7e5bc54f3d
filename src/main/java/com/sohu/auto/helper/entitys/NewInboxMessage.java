package com.sohu.auto.helper.entitys;

import java.io.Serializable;

/**
 * The list-level form of an inbox message. NewInboxMsgDetail adds url and content.
 */
public class NewInboxMessage implements Serializable {
	/**
	 * 理论上保证唯一, 不小心重复时, 可以以ID一样为准
	 * 由userId : cityId : ID 三个域组成(:使用#代替)
	 */
    public String nid;

	/**
	 * 保证多人登录时区分不同的用户
	 */
    public String roundId;

    public String title;

    public String author;

    public String datetime;
}
