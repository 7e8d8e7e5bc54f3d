/*
 * Serializable id and name with a Mileage list; each Mileage holds strings and a Unit list, and
 * all lists start empty. Both inner classes are non-static, so creating one needs a CarMaint
 * instance.
 */
package com.sohu.auto.helper.entitys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarMaint implements Serializable{
	public String tid,//表id
			  tname;//表名称
	public List<Mileage> mileage = new ArrayList<CarMaint.Mileage>();
	
	
	/**小保养，大保养各自对应的表**/
	public class Mileage implements Serializable{
		public String mileage;//保养里程
		public String maintMoney;//保养费用
		public List<Unit> units = new ArrayList<CarMaint.Unit>();//所有项目
	}
	
	
	/**每个保养单元**/
	public class Unit implements Serializable{
		public String unit,
		       money,//单元金额
		       name;//单元名称
	}
}
