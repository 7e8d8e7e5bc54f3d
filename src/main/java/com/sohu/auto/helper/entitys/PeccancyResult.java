package com.sohu.auto.helper.entitys;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 某车辆在某城市的违章信息实体类。	<br>
 */
public class PeccancyResult implements Serializable {

	// 该车出现违章的城市
	public String cityName;
	
	// 该城市的城市代码
	public String cityCode;

	// 该车在该城市对应的违章记录链表
	public ArrayList<Peccancy> peccanyList = new ArrayList<Peccancy>();
}
