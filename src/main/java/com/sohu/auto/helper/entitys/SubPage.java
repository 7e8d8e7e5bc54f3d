/*
 * A titled url with an index string; Article keeps a list of these.
 */
package com.sohu.auto.helper.entitys;

import java.io.Serializable;

/**
 * App模块实体对象。	<br>
 */
public class SubPage implements Serializable{

	public String title;
	public String url;
	public String index;

}
