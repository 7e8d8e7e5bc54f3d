package com.sohu.auto.helper.request.car;

import com.sohu.auto.helper.protocol.carbarn.ListCarRequest;

/**
 * The signed-in user's (or the device's) garage: the protocol's {@link ListCarRequest}.
 */
public class CarListRequest extends ListCarRequest {
}
