package com.sohu.auto.helper.entitys;

import java.io.Serializable;

/**   实体类。车辆一次违章记录，相当于一条记录	<br>
 */

public class Peccancy implements Serializable {

	// 查询违章返回的全文信息，则后面三个字段全为NULL，否则携带的都是有的信息
	public String content;

	// 该条违章的发生地点
	public String area;
	// 一次违章被抓拍的时间
	public String datestr;
	// 该条违章所发生城市的代码
	public String cityCode;
	// 违章扣分数
	public String deductScore;
	// 违章的处罚方式
	public String penalty;
	// （如果高速的话为1，不是高速的话为2）
	public String deal;
	// （如果为高速的话没有code）
	public String breakrulesCode;
	// 对应新需求的代码
	public String status;
	// 该违章对应的车辆ID
	public String carId;
	// 违章对应ID，针对新需求的逻辑，需要记录
	public int orderId = -1;
	// 补充订单，针对新需求逻辑需要记录
	public int billId = 0;

	// 是否支持代缴罚款
	public boolean isSupportPay = false;

	// 存储缴费接口需要的参数
	public String requestParam = "";

	// 为新需求添加：若该违章是从ResultContent解析而来，该属性为false
	// 否则，如果是新需求解析而来的为true；
	// 这里主要用来区别ResultContent字符串中解析的和从新需求中解析而来的Peccancy，以便显示到列表中
	// 的时候，区分独立的网址和利用WebView加载处理
	public String newPeccancy = "false";

	/**
	 * The text form is the area only; content, score and penalty do not appear. newPeccancy holds
	 * "true" or "false" as text, not a boolean.
	 */
	@Override
	public String toString() {
		return area;
	}
}
