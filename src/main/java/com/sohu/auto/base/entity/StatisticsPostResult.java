/*
 * Result of posting statistics: a code string and its message.
 */
package com.sohu.auto.base.entity;

/**
 * statistics result.
 *
 */
public class StatisticsPostResult extends BaseEntity {

    public String code;
    public String message;

}
