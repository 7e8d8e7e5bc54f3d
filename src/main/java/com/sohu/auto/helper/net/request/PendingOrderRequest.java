package com.sohu.auto.helper.net.request;

import com.sohu.auto.helper.protocol.pay.OrderPayListRequest;

/**
 * The ways the order waiting for payment can be paid (OrderPayListRequest under the name the order
 * form uses); the answer is an OrderPayListResponse.
 */
public class PendingOrderRequest extends OrderPayListRequest {
}
