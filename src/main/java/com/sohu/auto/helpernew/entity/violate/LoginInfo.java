/*
 * A login record whose fields each carry a @Column name for the app's database layer; hint is
 * stored under column placeHolder. Most fields also map to snake_case JSON keys through Gson,
 * while hint and url use their field names.
 */
package com.sohu.auto.helpernew.entity.violate;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.helpernew.database.annotation.Column;
import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

@Parcel
public class LoginInfo extends BaseEntity {

    @Column("ownerName")
    @SerializedName("owner_name")
    public String ownerName;
    @Column("cityCode")
    @SerializedName("city_code")
    public Integer cityCode;
    @Column("placeHolder")
    public String hint;
    @Column("tmbPassword")
    @SerializedName("tmb_password")
    public String tmbPassword;
    @Column("tmbAccount")
    @SerializedName("tmb_account")
    public String tmbAccount;
    @Column("url")
    public String url;
}
