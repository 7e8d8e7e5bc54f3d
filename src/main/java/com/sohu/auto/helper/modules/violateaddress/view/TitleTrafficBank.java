/*
 * Compound title bar for the traffic-station map. It inflates its own layout into itself and
 * exposes, through getters, the clickable area, the two radio buttons, their group, a popup
 * container and its tip text. Its own click handler does nothing.
 * TrafficStationMapView.setupTitleBank later replaces the click listeners on the clickable area
 * and the container, and makes the container visible, since it starts INVISIBLE.
 */
package com.sohu.auto.helper.modules.violateaddress.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sohu.auto.helper.R;

public class TitleTrafficBank extends LinearLayout implements View.OnClickListener {

    private Context context;
    private View rootView;
    private LinearLayout clickableLayout;
    LinearLayout subLayout;
    TextView subText;

    private ViewGroup mainLayout;
    private TextView tipText;
    private RadioButton firstRadio;
    private RadioButton secondRadio;
    private RadioGroup radioGroup;

    public TitleTrafficBank(Context context) {
        super(context);
        initViews(context);
    }

    public TitleTrafficBank(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // With attachToRoot true, inflate returns this view itself, so lookups through rootView
        // and through findViewById search the same children.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.view_title_traffic_bank, this, true);
        clickableLayout = (LinearLayout) rootView.findViewById(R.id.title_bank_clickable);
        subLayout = (LinearLayout) rootView.findViewById(R.id.title_bank_sub_layout);
        subText = (TextView) rootView.findViewById(R.id.address_distance);

        clickableLayout.setOnClickListener(this);
        // touchListener is set by a field initializer, which Java runs before the constructor body
        // calls initViews, so it is already assigned here although declared further down.
        clickableLayout.setOnTouchListener(touchListener);

        firstRadio = (RadioButton) rootView.findViewById(R.id.radio_normal);
        secondRadio = (RadioButton) rootView.findViewById(R.id.radio_partnership);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.address_radio_group);

        mainLayout = (ViewGroup) findViewById(R.id.title_popup_view);
        tipText = (TextView) findViewById(R.id.address_sub_text);
        mainLayout.setOnClickListener(this);
        mainLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Intentionally empty; setupTitleBank in TrafficStationMapView installs the listeners that act
     * on taps.
     */
    @Override
    public void onClick(View v) {

    }

    private OnTouchListener touchListener = new TitleTouchListener(this);

    public RadioButton getFirstRadio() {
        return firstRadio;
    }

    public RadioButton getSecondRadio() {
        return secondRadio;
    }

    public LinearLayout getClickableLayout() {
        return clickableLayout;
    }

    public RadioGroup getRadioGroup() {
        return radioGroup;
    }

    public ViewGroup getMainLayout() {
        return mainLayout;
    }

    public TextView getTipText() {
        return tipText;
    }
}
