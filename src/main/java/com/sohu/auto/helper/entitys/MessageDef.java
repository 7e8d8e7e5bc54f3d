package com.sohu.auto.helper.entitys;

/**
 * 消息类型定义
 */
public class MessageDef {

	public static final int TYPE_NOTICE = 1; // 公告
	public static final int TYPE_AUTOINFO = 2; // 汽车资讯
	public static final int TYPE_CARTIPS = 3; // 车主资讯
	public static final int TYPE_RECOMMENDAPP = 4;// 应用推荐
	public static final int TYPE_HELP = 5;// 帮助
	public static final int TYPE_ABOUT = 6;// 关于
	
}
