/*
 * Defines the callbacks through which a violation search reports each city's outcome, plus string
 * error codes passed as errorCode to onSearchFails. Both callbacks carry the car, city code and
 * cityCodeIndex so the caller can match a result to the city it asked about.
 */
package com.sohu.auto.helper.modules.home.violate.net;

import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.Peccancy;

import java.util.List;

/**
 * 违章查询回调接口<br>
 */
public interface INewSearchViolate {
    /**
     * 需要输入验证码
     */
    public static final String ERROR_NEED_VERIFY_CODE = "8001";
    /**
     * 公安网错误的情况
     */
    public static final String ERROR_TIMEOUT_TRAFFIC_STATION = "5001";
    /**
     * BackgroudSearchViolate also sends the error type of an ErrorResponse as a decimal string, so
     * the codes a listener sees are not limited to these constants.
     */
    public static final String ERROR_ANALYZE_FAIL = "5002";
    public static final String ERROR_WRONG_INFO_SAVED = "5003";
    public static final String ERROR_WRONG_INFO_FROM_TRAFFIC_STATION = "5004";
    public static final String ERROR_VERIFY_WRONG_CODE = "5005";
    public static final String ERROR_CAN_NOT_GET_VERIFICATION = "5006";
    public static final String ERROR_IP_ERROR = "5007";
    public static final String ERROR_GET_TAMPLATE_WRONG = "5008";
    public static final String ERROR_NO_RESPONSE_FROM_SERVER = "5009";
    public static final String ERROR_VERIFY_CONTINUOUS_FAILED = "5010";
    /**
     * 该城市尚不支持
     */
    public static final String ERROR_TYPE_NO_SUPPORT_CITY = "1001";
    /**
     * 更新服务器展示模板信息<br>
     */
    public static final String ERROR_UPDATE_SHOW_TEMPLATE = "1002";
    /**
     * 成功回调<br>
     *
     * @param peccancies
     *            所查询出的违章信息
     * @param car
     *            车辆信息
     * @param cityCode
     *            所查询车辆的城市代号
     * @param cityCodeIndex
     *            城市代号索引
     */
    public void onSearchSucceed(List<Peccancy> peccancies, Car car, String cityCode, int cityCodeIndex);

    /**
     * 失败回调
     *
     * @param car
     *            车辆信息
     * @param cityCode
     *            城市代号
     * @param errorMessage
     *            错误信息
     * @param errorCode
     *            错误代号
     * @param cityCodeIndex
     *            城市代号索引
     */
    public void onSearchFails(Car car, String cityCode, String errorMessage, String errorCode, int cityCodeIndex);
}
