/*
 * Contract for a block of an order page: getView builds its view from the activity's order, and
 * onActivityResult takes activity results.
 */
package com.sohu.auto.helper.modules.pay.payView;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.sohu.auto.helper.modules.pay.AbstractOrderActivity;

public interface OrderModule {

	public View getView(Handler myHandler, AbstractOrderActivity activity);

	public void onActivityResult(int requestCode, int resultCode, Intent data);

}
