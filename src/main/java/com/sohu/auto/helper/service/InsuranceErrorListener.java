package com.sohu.auto.helper.service;

/** A failed login or car list of the AlertCarInsuranceReceiver, handled as CarCheckErrorListener does. */
class InsuranceErrorListener extends CarCheckErrorListener {

	InsuranceErrorListener(AlertCarInsuranceReceiver receiver) {
		super("AlertCarInsuranceReceiver", receiver::checkNetwork, receiver::setAlarmAgain);
	}
}
