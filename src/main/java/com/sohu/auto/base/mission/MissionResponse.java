/*
 * Mission reply: coins awarded, the remaining count, and a code string.
 */
package com.sohu.auto.base.mission;

import com.sohu.auto.base.entity.BaseEntity;

public class MissionResponse extends BaseEntity {
    public int coin;
    public int num;
    public String code;
}
