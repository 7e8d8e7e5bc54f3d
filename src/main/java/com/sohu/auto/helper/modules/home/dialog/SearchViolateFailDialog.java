/*
 * A dialog shown when a violation search fails, with cancel and feedback buttons and a refresh
 * row. Both buttons only cancel the dialog. Tapping the refresh row first calls the listener set
 * through setOnClickListener and then cancels, so the caller performs any retry.
 */
package com.sohu.auto.helper.modules.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.auto.helper.R;

public class SearchViolateFailDialog extends Dialog implements View.OnClickListener{
    private Button mCancelButton;
    private Button mFeedBackButton;
    private Context mContext;
    private String mCarNum;
    private String mCityName;
    private String mSearchFail;
    private View.OnClickListener mSearchOnClickListener;

    public SearchViolateFailDialog(Context context) {
        super(context);
        init(context);
    }

    public SearchViolateFailDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public SearchViolateFailDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context){
        mContext = context;

        setContentView(R.layout.dialog_search_violate_fail);

        mCancelButton = (Button) findViewById(R.id.cancelButton);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        mFeedBackButton = (Button) findViewById(R.id.feedBackButton);
        mFeedBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        TextView searchTextView = (TextView) findViewById(R.id.searchTextView);
        // The label goes through Html.fromHtml so that the u tag draws it underlined.
        searchTextView.setText(Html.fromHtml("<u>无法查询？再次刷新</u>"));
        ViewGroup searchLayout = (ViewGroup) findViewById(R.id.searchLayout);
        searchLayout.setOnClickListener(this);
    }

    /**
     * Returns this so that the call can be chained before show().
     */
    public SearchViolateFailDialog setData(String carNum, String cityName, String searchFail) {
        mCarNum = carNum;
        mCityName = cityName;
        mSearchFail = searchFail;

        return this;
    }

    /**
     * Only the refresh row triggers this listener; passing null stops it from being called.
     */
    public void setOnClickListener(View.OnClickListener onClickListener){
        mSearchOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.searchLayout:
                if(mSearchOnClickListener!=null)
                    mSearchOnClickListener.onClick(v);
                break;
        }

        // cancel runs for every click that reaches this method, after the listener, and closes the
        // dialog even for ids outside the switch. Using cancel rather than dismiss also fires any
        // OnCancelListener registered on the dialog.
        cancel();
    }
}
