/*
 * Groups a messageList of Message under cid with newCount and lastid integers.
 */
package com.sohu.auto.helper.entitys;

import java.util.List;

public class Subject {

	public String cid;
	public int newCount;
	public int lastid;
	public List<Message>  messageList;
}
