/*
 * A named filter group whose selectable values arrive under conditionValues as SelectCarCondition
 * entries.
 */
package com.sohu.auto.searchcar.entity.grand;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.base.entity.BaseEntity;

import java.util.List;

public class SelectCarModel extends BaseEntity {
	@SerializedName("name")
	public String name;
	
	@SerializedName("conditionValues")
	public List<SelectCarCondition> conditionValues;
}
