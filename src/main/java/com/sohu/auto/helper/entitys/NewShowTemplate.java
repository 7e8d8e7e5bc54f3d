/*
 * Holds NewBasicParam and NewCityMapping lists side by side, each starting empty so entries can be
 * added without a null check.
 */
package com.sohu.auto.helper.entitys;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类包装从服务器获取的模板信息  <br>
 */
public class NewShowTemplate {

	public List<NewBasicParam> newBasicParams = new ArrayList<NewBasicParam>();

	public List<NewCityMapping> newCityMappings = new ArrayList<NewCityMapping>();
}
