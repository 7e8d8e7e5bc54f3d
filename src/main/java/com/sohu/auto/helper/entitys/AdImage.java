package com.sohu.auto.helper.entitys;

import java.io.Serializable;

/**
 *图片实体类，封装了打开图片的信息
 **/
public class AdImage implements Serializable {
	public String ratio,//比率值
		pic_code,//图片编码
		pic,//图片链接地址
		publisher;
}
