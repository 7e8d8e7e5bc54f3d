package com.sohu.auto.helper.entitys.agentrelated;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评价实体类
 */
public class Estimate implements Serializable {
    /** 可以查看的评论 */
    public List<UserComment> comments = new ArrayList<UserComment>();
    /** 总好评 */
    public int positive;
    /** 总中评 */
    public int moderate;
    /** 总差评 */
    public int negative;
    /** 总评论 */
    public int totalAppraise;
}
