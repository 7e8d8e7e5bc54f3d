/*
 * Plain holder for a captcha's type, mime, content and hint strings, marked for Parceler so it can
 * be wrapped for Parcel transfer.
 */
package com.sohu.auto.helpernew.entity.violate;

import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

@Parcel
public class DelegationCaptcha extends BaseEntity {
    public String type;
    public String mime;
    public String content;
    public String hint;

    public DelegationCaptcha(){

    }

    public DelegationCaptcha(String type, String mime , String content, String hint) {
        this.type = type;
        this.mime = mime;
        this.content = content;
        this.hint = hint;
    }
}
