/*
 * Fills the screen's list with one text row per stored error log, in the order ErrorLogRepository
 * returns them. Each row joins the log's message, its count, its network text and its last-update
 * time formatted as a date.
 */
package com.sohu.auto.developer;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sohu.auto.base.R;
import com.sohu.auto.base.ui.BaseActivity;
import com.sohu.auto.developer.entity.ErrorLog;
import com.sohu.auto.developer.repository.ErrorLogRepository;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Developer screen (Settings' developer row): the crash records CrashService keeps, newest first,
 * each with its message, how often it occurred, the network state and its last time.
 */
@Route(path = "/developer/developerActivity")
public class DeveloperActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_developer;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected void onInitView() {
        // uTime is read as epoch milliseconds and shown as a full date and time; the row labels
        // mean count, network and time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        List<String> items = new ArrayList<>();
        for (ErrorLog log : new ErrorLogRepository().getAllErrorLogs()) {
            items.add(log.detailMessage + "\n次数：" + log.times + "  网络：" + log.getNetStateString()
                    + "\n时间：" + format.format(new Date(log.uTime)));
        }
        ((ListView) findViewById(R.id.lv_developer_error_logs)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
    }
}
