/*
 * Builds up one payment order at a time, in two parallel forms. The older form is an Order holding
 * converted violation entities. The newer form is a PayOrder holding PayViolation items, an agent
 * and a bill. resetOrder must be called first, because the other methods dereference fields that
 * are null until then. Both add methods skip duplicates: violations are matched by id and pay
 * violations by violationQueryId.
 */
package com.sohu.auto.helpernew.data;

import android.support.annotation.NonNull;

import com.sohu.auto.helper.modules.pay.entity.Order;
import com.sohu.auto.helper.modules.pay.entity.PayScheme;
import com.sohu.auto.helpernew.entity.Car;
import com.sohu.auto.helpernew.entity.PayAgent;
import com.sohu.auto.helpernew.entity.PayBill;
import com.sohu.auto.helpernew.entity.PayOrder;
import com.sohu.auto.helpernew.entity.PayViolation;
import com.sohu.auto.helpernew.entity.violate.Violation;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderManager {
	private static volatile OrderManager instance;
	private Order mOrder;
	private PayOrder mPayOrder;
	private List<Violation> mViolations;

	private OrderManager() {

	}

	/**
	 * The method is synchronized and also double-checks inside a class lock, so only one instance
	 * is ever created.
	 */
	public static synchronized OrderManager getInstance() {
		if (instance == null) {
			synchronized (OrderManager.class) {
				if (instance == null) {
					instance = new OrderManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Replaces all three holders together, which also clears the duplicate-tracking list.
	 */
	public void resetOrder() {
		mOrder = new Order();
		mPayOrder = new PayOrder();
		mPayOrder.violations = new ArrayList<>();
		mViolations = new ArrayList<>();
	}

	/**
	 * Only the old-form order is replaced. The tracking list mViolations keeps the ids added
	 * before.
	 */
	public void setOrder(Order order) {
		mOrder = order;
	}

	public Order getOrder() {
		return mOrder;
	}

	// ---------------------------old method
	// begin-------------------------------------//
	public void setPayScheme(PayScheme payScheme) {
		mOrder.setPayScheme(payScheme);
	}

	public void setUserInfo(String userName, int gender, String mobile) {
		mOrder.setName(userName);
		mOrder.setGender(gender);
		mOrder.setMobile(mobile);
	}

	/**
	 * mViolations records what was added, so the same violation is not put into the old order
	 * twice.
	 */
	public void addViolation(Violation violation, Car car) {
		if (!isViolationExist(violation)) {
			mViolations.add(violation);
			mOrder.addViloation(parse2OldViolationEntity(violation, car));
		}
	}

	private boolean isViolationExist(Violation violation) {
		for(Violation v :mViolations) {
			if(v.id == violation.id) {
				return true;
			}
		}
		return false;
	}

	@NonNull
	private com.sohu.auto.helper.modules.pay.entity.Violation parse2OldViolationEntity(Violation violation, Car car) {
		com.sohu.auto.helper.modules.pay.entity.Violation violationOld = new com.sohu.auto.helper.modules.pay.entity.Violation();
		// A new formatter is created on each call.
		violationOld.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(violation.time));
		violationOld.setDescription(violation.behavior);
		// A null fine becomes 0, and intValue drops any fractional part.
		violationOld.setFines(new BigDecimal(violation.fineNumber == null?0:violation.fineNumber.intValue()));
		violationOld.setLocation(violation.address);
		violationOld.setPlateNo(car.lpn);
		violationOld.setPoints(violation.deductPoints + "");
		return violationOld;
	}
	// ---------------------------old method
	// end-------------------------------------//

// ---------------------------new method begin-------------------------------------//
	public void  addPayViolation(PayViolation payViolation) {
		// A pay violation already in the list with the same violationQueryId is skipped.
		if(!isPayViolationExist(payViolation)) {
			mPayOrder.violations.add(payViolation);
		}
	}

	private boolean isPayViolationExist(PayViolation payViolation) {
		for(PayViolation p :mPayOrder.violations) {
			if(p.violationQueryId == payViolation.violationQueryId) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Replaces the list outright; later addPayViolation calls add into the list passed here.
	 */
	public void setPayViolations(List<PayViolation> payViolations) {
		mPayOrder.violations = payViolations;
	}
	public void setPayAgent(PayAgent payAgent) {
		mPayOrder.agent = payAgent;
	}
	public void setBill(PayBill payBill) {
		mPayOrder.bill = payBill;
	}
	public PayOrder getPayOrder() {
		return mPayOrder;
	}
	// ---------------------------new method end-------------------------------------//
}
