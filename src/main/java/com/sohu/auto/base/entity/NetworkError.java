package com.sohu.auto.base.entity;

import org.parceler.Parcel;

/** An error answer of the server: status, code and messages. */
@Parcel
public class NetworkError extends BaseEntity {
    public String msg;
    public String errorCode;
    public String detail;
    public String errorMsg;
    public Integer status;
}
