/*
 * One area with a count string and a list of PunishDetailContent entries that starts empty.
 */
package com.sohu.auto.helper.entitys;

import java.util.ArrayList;
import java.util.List;

/**
 * 极端天气点的违章频发点 详细
 *
 */

public class PunishDetail {
    public String count;
    public String area;
    public List<PunishDetailContent> mPunishDetailContents= new ArrayList<PunishDetailContent>();
}
