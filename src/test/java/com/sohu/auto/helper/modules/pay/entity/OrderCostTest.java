/*
 * Checks how an Order adds up fines, service charge and total from its violations and PayScheme.
 * Violations count only when their support flag is 1 or 3. Toll method 1 adds a fixed charge per
 * counted violation, and method 2 charges a share of each fine.
 */
package com.sohu.auto.helper.modules.pay.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

/** Fines, service charge and total of an agent order: only payable violations (1, 3) count. */
public class OrderCostTest {

	private static Violation violation(int fines, int supportPay) {
		Violation v = new Violation();
		v.setFines(new BigDecimal(fines));
		v.setIsSupportPay(supportPay);
		return v;
	}

	private static PayScheme scheme(int method, String amount) {
		PayScheme scheme = new PayScheme();
		scheme.setTollMethod(method);
		scheme.setTollAmountNumeric(amount);
		return scheme;
	}

	@Test
	public void fixedChargeIsAddedPerPayableViolation() {
		Order order = new Order();
		order.addViloation(violation(100, 1));
		order.addViloation(violation(50, 3));
		order.addViloation(violation(200, 2)); // not payable through the agent
		order.setPayScheme(scheme(1, "20"));
		assertEquals("150", order.getTotalFines());
		assertEquals("40", order.getTotalServiceCharge());
		assertEquals("190", order.getTotalAmount());
		assertTrue(order.isViolationIsSelected());
	}

	@Test
	public void rateChargeIsAShareOfEachFine() {
		Order order = new Order();
		order.addViloation(violation(200, 1));
		order.setPayScheme(scheme(2, "0.1"));
		assertEquals(0, new BigDecimal("20").compareTo(new BigDecimal(order.getTotalServiceCharge())));
		assertEquals(0, new BigDecimal("220").compareTo(new BigDecimal(order.getTotalAmount())));
	}

	@Test
	public void withoutSchemeOrPayableViolationsNothingIsCharged() {
		Order order = new Order();
		assertFalse(order.isViolationIsSelected());
		assertEquals("0", order.getTotalAmount());
		order.addViloation(violation(100, 1));
		assertEquals("0", order.getTotalServiceCharge());
		assertEquals("100", order.getTotalAmount());
		order.getViolations().get(0).setIsSupportPay(0);
		assertFalse(order.isViolationIsSelected());
	}
}
