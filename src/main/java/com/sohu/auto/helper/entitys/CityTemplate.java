/*
 * Serializable holder of per-city strings and a params array, all public and mutable.
 */
package com.sohu.auto.helper.entitys;

import java.io.Serializable;

public class CityTemplate implements Serializable {
	public String citycode;//城市代码
	public String desc;//模板描述
	
	public String[] params;//分别存放对应的url中的参数
	public String website;//去访问的网站的url的模板（或者去处理业务）
	public String cityname;//城市名称
}
