/*
 * Shares LoginInfo's field names, but ownerName, tmbPassword and tmbAccount are Boolean flags
 * rather than strings; Gson fills them and cityCode from snake_case keys.
 */
package com.sohu.auto.helpernew.entity.violate;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

@Parcel
public class QueryLoginInfo extends BaseEntity {

    @SerializedName("owner_name")
    public Boolean ownerName;
    @SerializedName("city_code")
    public Integer cityCode;
    public String hint;
    @SerializedName("tmb_password")
    public Boolean tmbPassword;
    @SerializedName("tmb_account")
    public Boolean tmbAccount;
    public String url;
}
