/*
 * Checks the car purchase calculator: first the static cost formulas for a price of 100000元, then
 * the screen opened with a price of 10 (read as 万, which matches the 100000元 figures shown). The
 * local server is started once before the app so the app uses it. The screen opens on the loan
 * figures, switches to full payment, and shows nothing for an empty price.
 */
package com.sohu.auto.searchcar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.auto.searchcar.ui.activity.CalculatorActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** 购车计算器 (/searchCar/calculator): full payment and loan from the price typed; an empty price shows nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.sohu.auto.helper.TestAutoApp.class)
public class CalculatorActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // before the app starts, so it talks to the local server
        SearchCarServer.get();
    }

    @Test
    public void costsOfAPrice() {
        // 100000元: tax 100000/1.13*10% = 8850; necessary 8850+500+420+950 = 10720
        assertEquals(8850, CalculatorActivity.purchaseTax(100000));
        // Full payment is the price plus the necessary costs: 100000 + 10720 = 110720.
        assertEquals(110720, CalculatorActivity.fullPayment(100000));
        // Down payment is 30% of the price plus the necessary costs: 30000 + 10720 = 40720, which
        // leaves the 70000 loan.
        assertEquals(40720, CalculatorActivity.downPayment(100000));
        // 70000 over 36 months at 4.75%/12
        assertEquals(2090, CalculatorActivity.monthlyPayment(100000));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalculatorActivity.class);
        // The extras are strings; a price of "10" gives the same 100000元 figures as above.
        intent.putExtra("price", "10");
        intent.putExtra("initPosition", "1");
        ActivityController<CalculatorActivity> controller = Robolectric.buildActivity(CalculatorActivity.class, intent);
        // The theme has to be set before setup() creates the activity.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        CalculatorActivity activity = controller.setup().get();
        TextView monthly = activity.findViewById(com.sohu.auto.searchcar.R.id.tv_calculator_monthly);
        TextView total = activity.findViewById(com.sohu.auto.searchcar.R.id.tv_calculator_total);
        assertEquals("月供：2090元 (36期)", monthly.getText().toString());
        // The loan total is the down payment plus 36 instalments: 40720 + 2090*36 = 115960.
        assertEquals("总花费：" + (40720 + 2090 * 36) + "元", total.getText().toString());

        activity.findViewById(com.sohu.auto.searchcar.R.id.tv_calculator_full).performClick();
        assertEquals(View.GONE, monthly.getVisibility());
        // On full payment the monthly line is hidden and the total shows 110720.
        assertEquals("全款：110720元", total.getText().toString());

        ((EditText) activity.findViewById(com.sohu.auto.searchcar.R.id.et_calculator_price)).setText("");
        // Clearing the price empties the total text instead of showing a zero figure.
        assertEquals("", total.getText().toString());
    }
}
