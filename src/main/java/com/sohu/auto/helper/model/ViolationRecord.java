package com.sohu.auto.helper.model;

import com.sohu.auto.helper.entitys.Peccancy;

/**
 * The older screens' name for one violation of a car ({@link Peccancy}), with its fine and points
 * under the names those screens read.
 */
public class ViolationRecord extends Peccancy {
	private static final long serialVersionUID = 1L;

	/** The fine as the query gave it ({@link Peccancy#penalty}). */
	public String fine;
	/** The points as the query gave them ({@link Peccancy#deductScore}). */
	public String points;
	/** The points, under the other name some screens read ({@link Peccancy#deductScore}). */
	public String score;
	/** The status under the other name some screens read ({@link Peccancy#status}: "0" not handled). */
	public String state;
	/** "true" when handled ({@link Peccancy#status} "1"), else "false". */
	public String handled;

	public ViolationRecord() {
	}

	public ViolationRecord(Peccancy p) {
		content = p.content;
		area = p.area;
		datestr = p.datestr;
		cityCode = p.cityCode;
		deductScore = p.deductScore;
		penalty = p.penalty;
		deal = p.deal;
		breakrulesCode = p.breakrulesCode;
		status = p.status;
		carId = p.carId;
		orderId = p.orderId;
		billId = p.billId;
		isSupportPay = p.isSupportPay;
		requestParam = p.requestParam;
		newPeccancy = p.newPeccancy;
		fine = penalty;
		points = deductScore;
		score = deductScore;
		handled = String.valueOf("1".equals(status));
		state = status;
	}
}
