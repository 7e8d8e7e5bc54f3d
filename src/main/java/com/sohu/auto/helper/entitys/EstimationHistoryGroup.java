/*
 * Groups UsedCarEstimationResult entries under one time string; the list starts empty.
 */
package com.sohu.auto.helper.entitys;

import com.sohu.auto.helper.entitys.newentity.UsedCarEstimationResult;

import java.util.ArrayList;
import java.util.List;

public class EstimationHistoryGroup {
	// 估价时间
	public String timeString;
	public List<UsedCarEstimationResult> estimationHistorys = new ArrayList<UsedCarEstimationResult>();
}
