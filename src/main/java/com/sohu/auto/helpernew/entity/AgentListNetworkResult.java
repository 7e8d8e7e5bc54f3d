/*
 * Gson reads the JSON key STATUS into status and the other fields by their own names, and @Parcel
 * lets Parceler pass it in a Parcel.
 */
package com.sohu.auto.helpernew.entity;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.helper.entitys.agentrelated.PeccancyPayAgent;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class AgentListNetworkResult extends BaseEntity {
    @SerializedName("STATUS")
    public Integer           status;
    public String            name;
    public String            mobile;
    public Integer           gender;
    public List<PeccancyPayAgent> result;
}
