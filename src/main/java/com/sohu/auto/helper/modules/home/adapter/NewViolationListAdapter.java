/*
 * Shows violation records as an expandable list in which each group is one city with its count,
 * score and money totals, each child is one record, and a trailing extra group is an empty
 * placeholder row. Group and child views read the shared newPeccancyGroups list by index. Tapping
 * a child's info area opens ViolateDetailsActivity and marks that record as seen, and the pay
 * button either starts payment or opens an existing order. addData merges a fresh result into the
 * same list, first dropping groups whose city code the car no longer has; the caller must refresh
 * the view afterwards.
 */
package com.sohu.auto.helper.modules.home.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.auto.helper.AutoApplication;
import com.sohu.auto.helper.R;
import com.sohu.auto.helper.entitys.Car;
import com.sohu.auto.helper.entitys.NewPeccancyGroup;
import com.sohu.auto.helper.entitys.Peccancy;
import com.sohu.auto.helper.modules.home.NewViolationActivity;
import com.sohu.auto.helper.modules.home.ViolateDetailsActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewViolationListAdapter extends BaseExpandableListAdapter {
    private NewViolationActivity mContext;
    private AutoApplication application;
    private NewViolationActivity newViolationActivity;
    private Car mCar;

    /**
     * Owned by reference: the constructor replaces it with the caller's list, so addData and the
     * click handlers change the caller's list too.
     */
    private ArrayList<NewPeccancyGroup> newPeccancyGroups = new ArrayList<NewPeccancyGroup>();

    public NewViolationListAdapter(ArrayList<NewPeccancyGroup> newPeccancyGroups,
                                   NewViolationActivity context, NewViolationActivity newViolationActivity,
                                   AutoApplication application, Car car) {
        this.newPeccancyGroups = newPeccancyGroups;
        this.mContext = context;
        this.newViolationActivity = newViolationActivity;
        this.application = application;
        this.mCar = car;
    }

    public ArrayList<NewPeccancyGroup> getPeccancyGroup() {
        return newPeccancyGroups;
    }

    /**
     * One more than the city groups: the last group index is the placeholder row, and it has no
     * children.
     */
    @Override
    public int getGroupCount() {
        return newPeccancyGroups.size() + 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupPosition >= newPeccancyGroups.size() ? 0
                : newPeccancyGroups.get(groupPosition).peccancyList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return newPeccancyGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return newPeccancyGroups.get(groupPosition).peccancyList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * The placeholder view gets a null tag, so it is never reused as a city header (the check
     * below inflates a new header when the tag is null), while city headers are tagged with their
     * group.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View resultView = null;
        if (groupPosition >= newPeccancyGroups.size()) {
            resultView = LayoutInflater.from(mContext).inflate(R.layout.to_occupy_a_position, null);
            resultView.setTag(null);
        } else {
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_new_violate_list_group, null);
            }
            TextView city = (TextView) convertView.findViewById(R.id.tv_violateCity);
            TextView violateCount = (TextView) convertView.findViewById(R.id.tv_violateCountCity);
            TextView violateScore = (TextView) convertView.findViewById(R.id.tv_violateTotalScoreCity);
            TextView violateMoney = (TextView) convertView.findViewById(R.id.tv_violateTotalMoneyCity);
            NewPeccancyGroup newPeccancyGroup = newPeccancyGroups.get(groupPosition);
            city.setText(newPeccancyGroup.city);
            violateCount.setText(newPeccancyGroup.count);
            violateScore.setText(newPeccancyGroup.score);
            violateMoney.setText(newPeccancyGroup.money);
            convertView.setTag(newPeccancyGroup);
            convertView.setClickable(true);
            // 如果没有违章则隐藏BaseView
            if (getPeccancyNum(newPeccancyGroups) == 0) {
                // The total is counted over all groups, so when it is zero every city header is
                // hidden, not just the empty ones.
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }

            resultView = convertView;
        }
        return resultView;
    }

    // 统计所有新旧违章数目
    private int getPeccancyNum(ArrayList<NewPeccancyGroup> newPeccancyGroups) {
        // Sums every group's count string, with unparsable counts read as 0; counts "2", "x" and
        // "3" give 5.
        int num = 0;
        if (newPeccancyGroups != null) {
            for (int i = 0; i < newPeccancyGroups.size(); i++) {
                NewPeccancyGroup newPeccancyGroup = newPeccancyGroups.get(i);
                num += getNumber(newPeccancyGroup.count);
            }
        }
        return num;
    }

    /**
     * Any parse failure, including null or "", returns 0 instead of throwing.
     */
    private int getNumber(String strNum) {
        int num = 0;
        try {
            num = Integer.parseInt(strNum);
        } catch (Exception e) {
        }
        return num;
    }

    /**
     * Adds the unit only when the text parses as an integer: "200" with "pts" shows "200pts",
     * while "--" is shown unchanged.
     */
    private void setTextWithUnit(TextView tv, String str, String unit) {
        String str_tmp = str;
        try {
            Integer.parseInt(str);
            str_tmp += unit;
        } catch (Exception e) {
        }
        tv.setText(str_tmp);
    }

    /**
     * Binds one record; the area text is bold only for records whose newPeccancy flag is the
     * string "true", and the divider is hidden under the last child.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_new_violate_list_child, null);
        }
        TextView time = (TextView) convertView.findViewById(R.id.time);
        TextView area = (TextView) convertView.findViewById(R.id.area);
        TextView content = (TextView) convertView.findViewById(R.id.content);
        TextView violateMoney = (TextView) convertView.findViewById(R.id.violateMoney);
        TextView violateScore = (TextView) convertView.findViewById(R.id.violateScore);
        final Peccancy peccancy = newPeccancyGroups.get(groupPosition).peccancyList.get(childPosition);
        time.setText(peccancy.datestr);
        area.setText(peccancy.area);
        content.setText(peccancy.content);
        violateMoney.setText(peccancy.penalty);
        violateScore.setText(peccancy.deductScore);
        TextPaint tp = area.getPaint();
        if (peccancy.newPeccancy.equals("true")) {
            tp.setFakeBoldText(true);
        } else {
            tp.setFakeBoldText(false);
        }
        ViewGroup divider = (ViewGroup) convertView.findViewById(R.id.divider);
        // Last child test: with 3 records, child 2 gives size 3 == 2 + 1, so its divider is
        // hidden.
        if (newPeccancyGroups.get(groupPosition).peccancyList.size() == childPosition + 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        NewPeccancyGroup newPeccancyGroup = newPeccancyGroups.get(groupPosition);

        violationInfo(convertView, groupPosition, childPosition);
        fastPayView(peccancy, newPeccancyGroup, convertView);
        return convertView;
    }

    /**
     * 点击查看违章信息。
     */
    private void violationInfo(View convertView, final int groupPosition, final int childPosition) {
        // Sets a new listener on each bind, so the positions it holds always match the current
        // row.
        RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.violation_info_rl);
        rl.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ViolateDetailsActivity.class);
                intent.putExtra("carnum", mCar.carNum);
                // The city code is taken from the tapped group itself.
                String cityCode = newPeccancyGroups.get(groupPosition).cityCode;
                ArrayList<Peccancy> peccancyList = newPeccancyGroups.get(groupPosition).peccancyList;
                intent.putExtra("peccancy", peccancyList.get(childPosition));
                intent.putExtra("selectCity", cityCode);
                mContext.startActivityForResult(intent, 2);
                // Runs after the detail screen is started; the flag change reaches the screen only
                // when the list is rebound, because nothing here calls notifyDataSetChanged.
                ArrayList<NewPeccancyGroup> peccancyGroups = getPeccancyGroup();
                NewPeccancyGroup newPeccancyGroup = peccancyGroups.get(groupPosition);
                newPeccancyGroup.peccancyList.get(childPosition).newPeccancy = "false";
            }
        });
    }


    /**
     * Sets the pay button's visibility, label and click action for one record on each bind, so
     * recycled rows never keep an old record's state.
     */
    private void fastPayView(final Peccancy peccancy, NewPeccancyGroup newPeccancyGroup, View convertView) {
        TextView tv_fast_pay = (TextView) convertView.findViewById(R.id.tv_fast_pay);
        // Visible only when deductScore is exactly "0" and the record supports payment; a score of
        // "3" or a null score hides it.
        if (!"0".equals(peccancy.deductScore) || !peccancy.isSupportPay) {
            tv_fast_pay.setVisibility(View.GONE);
        } else {
            tv_fast_pay.setVisibility(View.VISIBLE);
        }
        // The label and the click action both branch on orderId, so the two always agree.
        if (peccancy.orderId == 0) {
            tv_fast_pay.setText(mContext.getString(R.string.fast_pay_fine));
        } else {
            tv_fast_pay.setText(mContext.getString(R.string.check_order));
        }

        tv_fast_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderId 0 starts service selection with a one-item list holding just this
                // record; any other id opens that order's details.
                if (peccancy.orderId == 0) {
                    MobclickAgent.onEvent(mContext, "wzcx_record_list_payFine", "button");
                    List<Peccancy> peccancies = new ArrayList<Peccancy>();
                    peccancies.add(peccancy);
                    mContext.startServiceSelectedActivity(peccancies, mContext.getCarNum());
                } else {
                    mContext.startOrderDetailActivity(peccancy.orderId);
                }
            }
        });
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Prunes groups first, then adds or replaces, so a city the car no longer has cannot survive
     * in the list; the caller must call notifyDataSetChanged.
     */
    public void addData(ArrayList<NewPeccancyGroup> newPeccancyGroups, Car car) {
        // 删除ParentView
        deleteCarFromNewPeccancyGroups(car.cityCode);
        for (int i = 0; i < newPeccancyGroups.size(); i++) {
            NewPeccancyGroup pg = newPeccancyGroups.get(i);
            if (!isInList(this.newPeccancyGroups, pg)) {
                this.newPeccancyGroups.add(pg);
            }
        }
    }

    /**
     * Keeps only groups whose cityCode is one of the given codes; a null or empty code array
     * leaves the list untouched rather than clearing it.
     */
    private void deleteCarFromNewPeccancyGroups(String[] cityCodes) {

        if (cityCodes == null || cityCodes.length == 0 || newPeccancyGroups == null || newPeccancyGroups.size() == 0) {
            return;
        }
        // Removal happens after the scan, so deleting items cannot shift the indexes the loop is
        // still using.
        ArrayList<NewPeccancyGroup> removePeccancyGroup = new ArrayList<NewPeccancyGroup>();
        for (int j = 0; j < newPeccancyGroups.size(); j++) {
            NewPeccancyGroup npg = newPeccancyGroups.get(j);
            if (!isInCityCodes(npg.cityCode, cityCodes)) {
                removePeccancyGroup.add(npg);
            }
        }
        for (int i = 0; i < removePeccancyGroup.size(); i++) {
            newPeccancyGroups.remove(removePeccancyGroup.get(i));
        }
    }

    /**
     * Linear exact-match search; returns false for an empty array.
     */
    private boolean isInCityCodes(String code, String[] cityCodes) {
        for (int i = 0; i < cityCodes.length; i++) {
            if (code.equals(cityCodes[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches on city name, not code, and on a match replaces the old group by moving the new one
     * to the end, so a refreshed city shows last and addData does not add it twice.
     */
    private boolean isInList(ArrayList<NewPeccancyGroup> peccancyGroups, NewPeccancyGroup npg) {
        if (npg == null || peccancyGroups == null || peccancyGroups.size() == 0) {
            return false;
        }
        for (int i = 0; i < peccancyGroups.size(); i++) {
            if (npg.city.equals(peccancyGroups.get(i).city)) {
                peccancyGroups.remove(i);
                peccancyGroups.add(npg);
                return true;
            }
        }
        return false;
    }
}
