package com.sohu.auto.helper.entitys;

import java.util.List;

/**
 * 限行相关信息描述
 *
 */
public class LimitInfomation {

	// 标识字符串
	public String letterRule;
	// 限行规则
	public List<RestrictionResult> sRestrictionResults;
	
}
