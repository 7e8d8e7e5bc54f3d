package com.sohu.auto.helper.entitys;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 记录Peccancy的群组对象，包括该Peccancy群组的共性信息	<br>
 */
public class NewPeccancyGroup implements Serializable {

    // 对该群组中的所有违章进行统计所得到的总扣分数目
    public String score;
    // 对该群组中的所有违章进行统计所得到的总处罚金额数目
    public String money;
    // 该群组中的所有违章被抓拍的时间
    public String time;
    // 该群组所有违章所发生城市
    public String city;
    // 该群组违章所发生城市的cityCode
    public String cityCode;
    // 该群组的所有违章列表
    public ArrayList<Peccancy> peccancyList = new ArrayList<Peccancy>();
    // 该群组的所有违章数量
    public String count;

}
