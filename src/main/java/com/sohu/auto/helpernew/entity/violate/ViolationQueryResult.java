package com.sohu.auto.helpernew.entity.violate;

import com.google.gson.annotations.SerializedName;
import com.sohu.auto.helpernew.entity.BaseEntity;

import java.util.List;

import org.parceler.Parcel;

/**
 * 违章查询结果
 * 
 * 
 */
@Parcel
public class ViolationQueryResult extends BaseEntity {

	/** 数据源. */
	@SerializedName("vio_data_source")
	public String vioDataSource;
	/** 查询id. */
	@SerializedName("vio_query_id")
	public Integer vioQueryID;
	/** 违章数据. */
	@SerializedName("vio_data")
	public List<Violation> violations;
	/** 更新时间. */
	@SerializedName("crawl_time")
	public Long crawlTime;
}
