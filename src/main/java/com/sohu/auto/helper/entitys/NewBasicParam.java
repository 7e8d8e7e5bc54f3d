/*
 * Serializable description of one query parameter: its display texts, value tables, case rule and
 * a fallback City. Equality and hashCode both use only id, so sets and maps treat two instances
 * with the same id as one parameter even when every other field differs.
 */
package com.sohu.auto.helper.entitys;

import java.io.Serializable;

public class NewBasicParam implements Serializable {
    // 参数ID
    public int id;
    // 参数的标题
    public String title;

    public String line;
    // 参数对应的键值在Intent中传递的名字
    public String name;
    // 参数默认提示信息
    public String hint;
    public String getvalue;

    public int userId;
    // 参数类型
    public String type;
    public String[][] regular;
    // 参数提供的数值范围
    public String[][] values;
    // 默认值
    public String defaultString;
    // 大小写限制，0没要求，1强制大写，2强制小写
    public int upperlower;
    // 没有城市的情况, 当前城市
    public City userCity;

    @Override
    public boolean equals(Object o) {
        return id == ((NewBasicParam) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
