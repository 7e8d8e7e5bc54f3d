package com.sohu.auto.helpernew.entity.violate;

import com.sohu.auto.helpernew.entity.BaseEntity;

import org.parceler.Parcel;

import java.util.List;

/**
 * 城市违章查询所需参数. esn / vin: how many trailing characters are needed (0 none, -1 all).
 */
@Parcel
public class QueryParams extends BaseEntity {
    public Integer esn;
    public Integer vin;
    /** 支持的车牌前缀 */
    public List<String> prefix;
    /** 支持的车牌字母 */
    public List<String> initialsSupported;
    /** 支持的车辆类型 */
    public List<Integer> vehicleType;
    /** 交管局登录信息 */
    public QueryLoginInfo loginInfo;
    /** 附加参数 */
    public List<QueryExtraParams> extra;
}
