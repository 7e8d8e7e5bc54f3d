package com.sohu.auto.helper.entitys;

import java.io.Serializable;

/** A complaint ("吐槽") about one violation record, as AddRecordRequest uploads it. */
public class TuCao implements Serializable {
	/** The violation's id; null for one not stored on the server. */
	public String peccancyId;
	public String carNum;
	public String datestr;
	public String area;
	public String status;
	public String breakrulesCode;
	public String content;
	public String deal;
	public String deductScore;
	public String penalty;
	public String deviceNo;
	public String userId;
}
