package com.sohu.auto.helpernew.entity;

import com.sohu.auto.helpernew.database.annotation.Column;
import com.sohu.auto.helpernew.entity.violate.LoginInfo;

import org.parceler.Parcel;

import java.util.List;
import java.util.Map;

/**
 * 用户的车辆。Column names equal the field names (CarInfoDB keeps one row per lpn); the server
 * sends the same names in JSON.
 */
@Parcel
public class Car extends BaseEntity {
    /** 服务器上的车辆id */
    @Column("id")
    public Integer id;
    /** 车牌号 */
    @Column("lpn")
    public String lpn;
    /** 发动机号 */
    @Column("esn")
    public String esn;
    /** 车架号 */
    @Column("vin")
    public String vin;
    /** 1 小型车, 2 大型车, 7 新能源车 */
    @Column("vehicleType")
    public Integer vehicleType;
    /** 查询城市的code */
    @Column("queryCities")
    public List<Integer> queryCities;
    /** 各城市交管局的登录信息 */
    @Column("loginInfos")
    public List<LoginInfo> loginInfos;
    /** 城市要求的附加查询参数: name -> value */
    @Column("extraInfo")
    public Map<String, String> extraInfo;
    @Column("rootBrandId")
    public Integer rootBrandId;
    @Column("rootBrandName")
    public String rootBrandName;
    @Column("subBrandId")
    public Integer subBrandId;
    @Column("subBrandName")
    public String subBrandName;
    @Column("modelId")
    public Integer modelId;
    @Column("modelName")
    public String modelName;
    /** 注册日期, 毫秒 */
    @Column("registerDate")
    public Long registerDate;
    /** 年检提醒 */
    @Column("inspectionReminder")
    public boolean inspectionReminder;
    @Column("inspectionVehicleType")
    public boolean inspectionVehicleType;
}
