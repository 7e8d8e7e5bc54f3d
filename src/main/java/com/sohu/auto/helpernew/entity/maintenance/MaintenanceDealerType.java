package com.sohu.auto.helpernew.entity.maintenance;

/**
 * 保养商家类型: 4S店, 快修连锁, 综合维修
 */
public enum MaintenanceDealerType {
    TYPE_4S, TYPE_PORT, COMPREHENSIVE
}
