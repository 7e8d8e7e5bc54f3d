package com.sohu.auto.helpernew.listener;

import com.sohu.auto.helpernew.entity.NetworkError;
import com.sohu.auto.helpernew.entity.violate.DelegationCaptcha;
import com.sohu.auto.helpernew.entity.violate.ViolationQueryResult;

/**
 * 查询违章结果回调接口
 */
public interface OnViolationQueryListener {

    /**
     * 请求成功
     *
     * @param result      查询结果
     * @param requestType 查询的请求方式 0 不需要验证码, 1 短信验证码, 2 图片验证码, 3 已打开详情(车,驾管需双重验证), 4详情验证码（短信或者图片）
     */
    void onSuccess(ViolationQueryResult result, int requestType);

    /**
     * 请求失败
     *
     * @param error       失败原因
     * @param requestType 查询的请求方式 0 不需要验证码, 1 短信验证码, 2 图片验证码, 3, 已打开详情(车, 驾管需双重验证), 4详情验证码（短信或者图片）
     */
    void onFailure(NetworkError error, int requestType);

    /**
     * 需要验证码回调
     *
     * @param captchaKey         获取captcha的请求code
     * @param delegationCaptcha  需要的验证码对象
     * @param verifyResponseType 0短信验证码, 1图片验证码, 2 详情验证码（短信或者图片）
     */
    void onCaptchaCallback(String captchaKey, DelegationCaptcha delegationCaptcha, int verifyResponseType);

    /**
     * 调用了不支持的代理方式
     *
     * @param type 1:不支持的代理方式ALL，2:不明的代理方式
     */
    void unsupportedProxyType(int type);
}
