/*
 * One statistics upload: report time, log version, session and user ids, and the list of data
 * entries.
 */
package com.sohu.auto.base.entity;

import java.util.List;

/**
 * statistics model
 *
 */
public class StatisticsModel extends BaseEntity {

    public Long report_time;
    public String log_version;
    public String session_id;
    public Integer user_id;
    public List<StatisticsData> data;

}
