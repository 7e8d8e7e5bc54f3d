/*
 * Backs a list of text fields the user fills in, each a Violation.HandInfo whose editResult holds
 * the current input. Call setIsSupplyExtra and setContact before setEmptyDataList or
 * setCacheDataList, because genContacts reads the flag and the loaded contact name and mobile when
 * it prepends two contact rows. Each ViewHolder attaches a TextWatcher that writes typed text
 * straight back into its item's editResult. getInfoMap then collects every field except the two
 * contact rows. getContact and getMobile read those rows back, and recordContacts stores them
 * through the DAO manager.
 */
package com.sohu.auto.violation.ui.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.auto.base.BaseApplication;
import com.sohu.auto.base.utils.ToastUtils;
import com.sohu.auto.base.violation.ViolationContact;
import com.sohu.auto.base.violation.ViolationDaoManager;
import com.sohu.auto.base.widget.irecyclerview.customize.SHBaseAdapter;
import com.sohu.auto.violation.R;
import com.sohu.auto.violation.entity.Violation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 信息补充
 */
public class SupplyInfoAdapter extends SHBaseAdapter<Violation.HandInfo> {

    /**
     * Assigned only in setContact, and recordContacts dereferences it, so setContact must run
     * before recordContacts.
     */
    private ViolationDaoManager mDaoManager;    // 数据库管理器

    private ArrayList<Violation.HandInfo> mInfoList; // 信息补充字段列表

    /**
     * When true, the list is shown as given and no contact rows are prepended.
     */
    private boolean mIsSupplyExtra; // 是否补充接口多余信息

    private long mCarId; //车辆ID

    /**
     * Key for the contact lookup in setContact and, together with mCarId, for updateContact.
     */
    private String mLpn; // 车牌号

    /**
     * Loaded from the stored contact, then overwritten with the edited value each time getContact
     * scans a "contacts" row.
     */
    private String mContactName; // 联系人姓名

    private String mContactMobile; // 联系人电话

    /**
     * 设置是否补充接口多余信息
     *
     * @param isSupplyExtra 是否补充接口多余信息
     */
    public void setIsSupplyExtra(boolean isSupplyExtra) {
        mIsSupplyExtra = isSupplyExtra;
    }

    /**
     * 设置联系人和联系人电话
     *
     * @param carId 车辆ID
     * @param lpn 车牌号
     */
    public void setContact(long carId, String lpn) {
        mCarId = carId;
        mLpn = lpn;
        // If queryContact finds nothing, mContactName and mContactMobile keep their previous
        // values, which are null on a fresh adapter.
        mDaoManager = ViolationDaoManager.getInstance();
        ViolationContact contact = mDaoManager.queryContact(lpn);
        if (contact != null) {
            mContactName = contact.getName();
            mContactMobile = contact.getMobile();
        }
    }

    /**
     * 初始化信息补充字段
     *
     * @param infoList 信息补充字段列表
     */
    public void setEmptyDataList(ArrayList<Violation.HandInfo> infoList) {
        // genContacts inserts into the caller's list in place, so the caller's list also gains the
        // two rows.
        if (!mIsSupplyExtra) { // 非补充接口多余信息，补充联系人和联系人电话
            genContacts(infoList);
        }
        mInfoList = infoList;
        setData(mInfoList);
    }

    /**
     * 初始化缓存信息
     * @param infoList 信息补充字段列表
     * @param cacheMap 缓存信息集合
     */
    public void setCacheDataList(ArrayList<Violation.HandInfo> infoList, HashMap<String, String> cacheMap) {
        // Contact rows are added before the cache pass, so cached entries keyed "contacts" or
        // "contactTelphone" override the contact loaded from the database.
        if (!mIsSupplyExtra) { // 非补充接口多余信息，补充联系人和联系人电话
            genContacts(infoList);
        }

        for (Violation.HandInfo handInfo : infoList) {
            setCacheData(handInfo, cacheMap);
        }
        mInfoList = infoList;
        setData(mInfoList);
    }

    /**
     * 设置缓存数据
     * @param handInfo 信息补充字段
     * @param cacheMap 缓存信息集合
     */
    private void setCacheData(Violation.HandInfo handInfo, HashMap<String, String> cacheMap) {
        // With no cache map, items keep their defaults and isHint flags.
        if (cacheMap == null || cacheMap.entrySet() == null) {
            return;
        }
        for (Map.Entry<String, String> entry : cacheMap.entrySet()) {
            // The first matching key wins. It fills both desc and editResult and clears isHint, so
            // the holder shows it as real text rather than a hint.
            if (handInfo.name.equals(entry.getKey())) {
                handInfo.desc = entry.getValue();
                handInfo.editResult = handInfo.desc;
                handInfo.isHint = false;
                break;
            }
        }
    }

    /**
     * 获取信息补充结果集合
     *
     * @return 信息补充结果集合
     */
    public HashMap<String, String> getInfoMap() {
        // Returns null both for an empty list and for any unfilled field (after a "请输入"+title
        // toast), so callers must read null as "incomplete". Example: with fields [name A = "x",
        // name B = ""], a toast is shown for B and null is returned.
        HashMap<String, String> infoMap = null;
        if (mInfoList == null || mInfoList.isEmpty()) {
            return null;
        }
        infoMap = new HashMap<>();
        for (Violation.HandInfo handInfo : mInfoList) {
            if (handInfo == null || TextUtils.isEmpty(handInfo.editResult)) {
                ToastUtils.show(BaseApplication.getBaseApplication(), "请输入" + handInfo.title);
                return null;
            }
            // The contact rows must be filled to pass the check above, but they are left out of
            // the map and are read through getContact and getMobile instead.
            if (!handInfo.name.equals("contacts") && !handInfo.name.equals("contactTelphone")) {
                // 不包含联系人和联系人电话
                infoMap.put(handInfo.name, handInfo.editResult);
            }

        }
        return infoMap;
    }

    /**
     * 生成联系人和联系人电话
     *
     * @param infoList 信息补充字段列表
     */
    public void genContacts(ArrayList<Violation.HandInfo> infoList) {
        // 联系人电话
        Violation.HandInfo contactTel = new Violation.HandInfo();
        // Both rows are inserted at index 0, phone first, so contact ends up first. For example,
        // [A, B] becomes [phone, A, B] and then [contact, phone, A, B].
        contactTel.title = "联系人电话";
        contactTel.name = "contactTelphone";
        // With a stored mobile, the row starts filled and non-hint. Otherwise desc becomes hint
        // text and editResult stays null, and the ViewHolder turns that null into "".
        if (!TextUtils.isEmpty(mContactMobile)) {
            contactTel.desc = mContactMobile;
            contactTel.editResult = contactTel.desc;
            contactTel.isHint = false;
        } else {
            contactTel.desc = "请输入联系人电话";
            contactTel.isHint = true;
        }
        infoList.add(0, contactTel);
        // 联系人
        Violation.HandInfo contact = new Violation.HandInfo();
        contact.title = "联系人";
        contact.name = "contacts";
        if (!TextUtils.isEmpty(mContactName)) {
            contact.desc = mContactName;
            contact.editResult = contact.desc;
            contact.isHint = false;
        } else {
            contact.desc = "请输入联系人姓名";
            contact.isHint = true;
        }
        infoList.add(0, contact);
    }

    /**
     * 记录联系人和联系人电话
     */
    public void recordContacts() {
        // The values go through getContact and getMobile, which also refresh mContactName and
        // mContactMobile from the edited rows.
        mDaoManager.updateContact(mCarId, mLpn, getContact(), getMobile());
    }

    /**
     * 获取当前联系人
     *
     * @return 联系人姓名
     */
    public String getContact() {
        // With no list bound, this falls back to the value loaded in setContact.
        if (mInfoList == null || mInfoList.isEmpty()) {
            return mContactName;
        }
        for (Violation.HandInfo handInfo : mInfoList) {
            // If there is no "contacts" row (for example when mIsSupplyExtra is true), the loaded
            // name is returned unchanged.
            if (handInfo.name.equals("contacts")) {
                mContactName = handInfo.editResult;
                break;
            }
        }
        return mContactName;
    }

    /**
     * 获取当前联系人电话
     *
     * @return 联系人电话
     */
    public String getMobile() {
        if (mInfoList == null || mInfoList.isEmpty()) {
            return mContactMobile;
        }
        for (Violation.HandInfo handInfo : mInfoList) {
            if (handInfo.name.equals("contactTelphone")) {
                mContactMobile = handInfo.editResult;
                break;
            }
        }
        return mContactMobile;
    }

    @Override
    public BaseViewHolder<Violation.HandInfo> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout; viewType is ignored.
        return new ViewHolder(R.layout.supplied_info_item, parent, false);
    }

    class ViewHolder extends BaseViewHolder<Violation.HandInfo> {

        private TextView tvTitle; // 标题

        private EditText etContent; // 编辑框

        private ImageView ivClear; // 清除

        /**
         * The watcher is kept so a rebind can detach it; otherwise the recycled EditText would
         * keep writing into the previously bound item.
         */
        private TextWatcher mWatcher; // 当前绑定的输入监听

        public ViewHolder(int res, ViewGroup parent, boolean attach) {
            super(res, parent, attach);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_supply_info_item_name);
            etContent = (EditText) itemView.findViewById(R.id.et_supply_info_item_content);
            ivClear = (ImageView) itemView.findViewById(R.id.iv_search_clear);
        }

        @Override
        public void setData(final Violation.HandInfo info, int position) {
            if (info != null) {
                tvTitle.setText(info.title);
                // It is removed before setText below, so showing the new item's text cannot
                // overwrite the old item's editResult. The new watcher is attached only after
                // setText.
                if (mWatcher != null) {
                    etContent.removeTextChangedListener(mWatcher);
                }
                // Both branches leave editResult non-null, which the length() call below relies
                // on: hint rows start at "", and filled rows start at desc.
                if (info.isHint) {
                    etContent.setHint(info.desc);
                    if (info.editResult == null) {
                        info.editResult = "";
                    }
                } else  {
                    if (info.editResult == null) {
                        info.editResult = info.desc;
                    }
                }
                etContent.setText(info.editResult);
                etContent.setSelection(info.editResult.length());
                ivClear.setVisibility(TextUtils.isEmpty(info.editResult) ? View.GONE : View.VISIBLE);
                // Clearing the text fires the watcher, which stores "" and hides this button.
                ivClear.setOnClickListener(view -> etContent.setText(""));
                mWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Visibility is judged on trimmed text, but editResult stores the
                        // untrimmed string, so whitespace-only input passes getInfoMap's emptiness
                        // check.
                        if (!TextUtils.isEmpty(s.toString().trim())) {
                            if (ivClear.getVisibility() != View.VISIBLE) {
                                ivClear.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (ivClear.getVisibility() != View.GONE) {
                                ivClear.setVisibility(View.GONE);
                                // The hint is reset to "请输入"+title only when the text goes from
                                // non-empty to empty.
                                etContent.setHint("请输入" + info.title);
                            }
                        }

                        info.editResult = s.toString();
                    }
                };
                etContent.addTextChangedListener(mWatcher);
            }
        }
    }
}
