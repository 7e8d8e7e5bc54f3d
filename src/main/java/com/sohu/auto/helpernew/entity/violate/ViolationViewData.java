/*
 * Holds one car's cached violation view: the lpn string, the car, its violations, network errors
 * and update time, each field mapped to a database column through Column.
 */
package com.sohu.auto.helpernew.entity.violate;

import com.sohu.auto.helpernew.database.annotation.Column;
import com.sohu.auto.helpernew.entity.Car;

import java.util.List;

/**
 * 违章视图数据
 * 
 * 
 */
public class ViolationViewData {
	@Column("violation_cache_car_lpn")
	public String lpn;
	@Column("violation_cache_car")
	public Car car;
	@Column("violation_cache_violations")
	public List<Violation> violations;
	@Column("violation_cache_network_errors")
	public List<ViolationQueryErrorResult> networkErrors;
	@Column("violation_cache_update_time")
	public Long updateTime;
}
