package com.sohu.auto.helper.entitys;

import java.io.Serializable;

public class HelperWeather implements Serializable{
	// 地点
	private String location;
	// 时间
	private String date;
	// 最高温度
	private String maxTp;
	// 最低温度
	private String minTp;
	// 天气图标ID
	private int imageId;
	// 天气描述
	private String wheatherDes;
	// 适合洗车
	private String suitbleForCar;
}
