/*
 * Builds an in-memory list of TrafficGuide items by pairing each offence text with a score string
 * at the same index. The ListView then shows each item with a background chosen by its score.
 * Nothing in the data changes after construction.
 */
package com.sohu.auto.helper.modules.trafficguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.TrafficGuide;

import java.util.ArrayList;
import java.util.List;

public class TrafficGuideAdapter extends BaseAdapter {
    Context mContext;
    List<TrafficGuide> mTrafficGuides = new ArrayList<TrafficGuide>();
    /**
     * Offence texts, 27 entries. Index i here goes with index i of mScoreStrings.
     */
    String[] mTextStrings = { "高速公路倒车、逆行、穿越中间隔离带掉头", "超速驾驶高于限速50%", "酒驾醉驾", "事故后逃逸未构成犯罪", "未悬挂、伪造、变造、不按规定安装号牌、故意遮挡物损号牌", "驾驶证被暂扣后继续驾驶", "在堵车时占用应急车道驾驶", "未按规定避让校车的",
            "闯红灯", "经人行道未减速、停车、避让行人", "高速公路匝道超车", "未按照禁止标线指示行驶", "转弯车为让直行车或行人先行", "相对方向行驶的右转车未让左转车先行", "不按规定道路行驶", "超速驾驶但未超过限速50%",
            "未给特殊车辆让行", "不按规定超车、逆向行驶", "不系安全带", "不按规定车道等待红绿灯", "超载小于20%", "开车打电话", "堵车时乱插队、强占对向车道", "未携带行驶证、驾驶证", "车辆未放置年检标识",
            "车辆未放置交强险标志", "违反规定使用灯光和双闪" };

    /**
     * Penalty scores, also 27 entries, in the same order as mTextStrings. The trailing comma adds
     * no element. A shorter array would make init throw ArrayIndexOutOfBoundsException.
     */
    String[] mScoreStrings = { "-12", "-12", "-12", "-12", "-12", "-6", "-6", "-6", "-6", "-3", "-3", "-3", "-3", "-3", "-3", "-3", "-3", "-3", "-2", "-2", "-2", "-2", "-2", "-1", "-1", "-1", "-1", };

    public TrafficGuideAdapter(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {
        // The loop is bounded by mTextStrings.length, so every text must have a score.
        for (int i = 0; i < mTextStrings.length; i++) {
            TrafficGuide tempTrafficGuide = new TrafficGuide();
            tempTrafficGuide.text = mTextStrings[i];
            tempTrafficGuide.score = mScoreStrings[i];
            mTrafficGuides.add(tempTrafficGuide);
        }
    }

    @Override
    public int getCount() {
        return mTrafficGuides.size();
    }

    @Override
    public Object getItem(int position) {
        return mTrafficGuides.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, which is stable because the list never changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one, and inflates only the first time. Inflating
        // with a null parent ignores the layout root's parameters.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_traffic_guide, null);
        }
        TextView textTextView = (TextView) convertView.findViewById(R.id.textview_initactivity_copyright);
        TextView scoreTextView = (TextView) convertView.findViewById(R.id.score);
        textTextView.setText(mTrafficGuides.get(position).text);
        String score = mTrafficGuides.get(position).score;
        scoreTextView.setText(score);
        
        // Only the 12-point offences get the long background. For example, position 0 has "-12"
        // and gets the long one, while position 5 has "-6" and gets the short one.
        if("-12".equals(score)){
            scoreTextView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_traffic_score_long));  //设置背景
        }else{
            scoreTextView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_traffic_score_short));  //设置背景
        }
        
        return convertView;
    }
}
