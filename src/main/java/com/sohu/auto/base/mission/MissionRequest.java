/*
 * Request body fields for mission calls; each caller fills only the fields its mission needs.
 */
package com.sohu.auto.base.mission;

import com.sohu.auto.base.entity.BaseEntity;

public class MissionRequest extends BaseEntity {
    public Long id;
    public Integer type;
    public String push_id;
    public String url;
    public String code;
}
