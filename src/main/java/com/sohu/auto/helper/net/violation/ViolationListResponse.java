package com.sohu.auto.helper.net.violation;

import com.sohu.auto.helper.protocol.carbarn.ListCarResponse;

/**
 * The garage whose violations are listed.
 */
public class ViolationListResponse extends ListCarResponse {
}
