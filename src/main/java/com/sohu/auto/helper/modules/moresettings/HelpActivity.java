/*
 * Shows a help screen of fixed question-and-answer entries in an expandable list. onCreate hides
 * the window title, inflates the layout, reads an optional "selectPosition" extra, sets up the
 * title bar and then calls setListData, which builds every entry in a fixed order and binds the
 * list to HelpListAdapter. Tapping a question does not expand it in place; it opens
 * HelpDetaisActivity with the question as "title" and its first answer as "content". onResume and
 * onPause pass each visit to MobclickAgent for usage statistics.
 */
package com.sohu.auto.helper.modules.moresettings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import com.sohu.auto.helper.R;
import com.sohu.auto.helper.base.BaseActivity;
import com.sohu.auto.helper.base.view.TitleNavBarView;
import com.sohu.auto.helper.modules.moresettings.adapter.HelpListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity
{
    /**
     * One help entry: groupString is the question shown as a group row, and childStringList holds
     * its answers. The click handler reads only index 0, so each list must have at least one
     * element. This is a non-static inner class, so each instance keeps a reference to the
     * activity.
     */
    public class HelpContent
    {
        public String groupString;
        public List<String> childStringList;
    }

    /**
     * Entries are appended in display order, so a group position from the list view is also the
     * index into this list.
     */
    private List<HelpContent> mHelpContentList = new ArrayList<HelpContent>();
    private ExpandableListView mHelpExpandableListView;
    private HelpListAdapter mHelpListAdapter;
    /**
     * Stays -1 when the launching intent carries no "selectPosition" extra.
     */
    private int mPosition = -1;
    private Handler mHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 去掉顶部栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature above has to be requested before this call; Android throws an
        // AndroidRuntimeException if a feature is requested after content has been added.
        setContentView(R.layout.activity_help);
        mPosition = getIntent().getIntExtra("selectPosition", -1);
        // Must be looked up before setListData runs, because that method attaches the adapter and
        // click listener to this view.
        mHelpExpandableListView = (ExpandableListView) findViewById(R.id.helpExpandableListView);
        setTitleNavBar();
        setListData();
    }

    private void setListData()
    {

        // Every entry follows the same pattern: a new HelpContent, its question, a fresh answer
        // list holding exactly one string, and then an add to mHelpContentList. New questions
        // should keep the single-answer shape the click handler relies on.
        HelpContent hc1 = new HelpContent();
        hc1.groupString = "使用违章查询应用付费吗？";
        hc1.childStringList=new ArrayList<String>();
        hc1.childStringList
                .add("违章查询应用的使用完全免费。应用使用过程中，会通过网络联网获取或提交违章查询所需信息，在此过程中会产生数据流量，数据流量费用会由网络服务提供商（如，中国移动等）收取，收费标准请咨询当地网络服务提供商，建议您使用免费Wifi网络或定制网络服务提供商的流量包月服务。");
        mHelpContentList.add(hc1);
        HelpContent hc2 = new HelpContent();
        hc2.groupString = "违章查询应用无法联网怎么办？";
        hc2.childStringList=new ArrayList<String>();
        hc2.childStringList.add("违章查询应用的使用过程中会联接网络，如果应用提示无法联接网络，则请您首先检查您的手机网络功能是否已经打开或可用。如果网络未打开，请打开网络功能后再使用应用；如果网络不可用或信号很弱，则请您移步至网络条件较好的区域再使用应用。");
        mHelpContentList.add(hc2);
        HelpContent hc3 = new HelpContent();
        hc3.groupString = "为什么自动定位城市总是失败？";
        hc3.childStringList=new ArrayList<String>();
        hc3.childStringList.add("由于网络、手机信号或在室内等原因，导致违章查询应用可能无法获得您所在位置的城市信息，您可以在网络条件较好或在户外打开GPS获取自动定位信息，或手动选择您当前城市信息。");
        mHelpContentList.add(hc3);
        HelpContent hc4 = new HelpContent();
        hc4.groupString = "为什么违章查询中显示的都是乱码？";
        hc4.childStringList=new ArrayList<String>();
        hc4.childStringList.add("由于目前市场中发布的手机型号众多，无法对每款手机做到一一测试，可能会导致部分手机型号使用应用过程中出现界面错乱或文字出现乱码的情况。当您发现这样的问题时，请在本应用设置页中的意见反馈中向客服人员反馈，并说明您使用的手机型号类型，以便我们尽快修复。");
        mHelpContentList.add(hc4);
        HelpContent hc5 = new HelpContent();
        hc5.groupString = "如何添加车辆，是否可添加多辆车辆？";
        hc5.childStringList=new ArrayList<String>();
        hc5.childStringList
                .add("您首次进入应用可点击首页中的添加车辆按钮，或进入账号管理中的车辆管理页点击添加车辆按钮进行添加。本应用支持多车辆查询，当您需要再添加新的车辆时，可进入应用首页并点击界面右侧的加号按钮，或进入账号管理中的车辆管理页点击添加车辆按钮进行多辆车辆的添加。");
        mHelpContentList.add(hc5);

        HelpContent hc6 = new HelpContent();
        hc6.groupString = "为何车辆的品牌和车型选择里没有我的车辆选项？";
        hc6.childStringList = new ArrayList<String>();
        hc6.childStringList
                .add("由于我国汽车市场发展迅速，车辆的品牌车型更新换代非常频繁，可能会导致您的车辆所对应的品牌或者车型缺失，还请您谅解，您可以暂时选择类型中的其他类型，并在设置页的意见反馈中向我们的工程师提出申请，我们会尽快更新相关的品牌和车型类型数据。");
        mHelpContentList.add(hc6);

        HelpContent hc7 = new HelpContent();
        hc7.groupString = "为何要添加多项车辆信息才可以查询违章？";
        hc7.childStringList = new ArrayList<String>();
        hc7.childStringList.add("由于各地交管局对查询违章的要求不同，我们的工程师需要您配合将相关的信息提交后才可以获得正确的查询结果，我们将对您提交的信息做严格的加密处理，做到无任何隐私泄露。");
        mHelpContentList.add(hc7);

        HelpContent hc8 = new HelpContent();
        hc8.groupString = "什么是车架号、车辆识别代码、VIN码？";
        hc8.childStringList = new ArrayList<String>();
        hc8.childStringList
                .add("VIN（Vehicle Identification Number），中文名叫车辆识别代码, 是制造厂为了识别而给一辆车指定的一组字码。VIN码是由17位字母、数字组成的编码，又称17位识别代码、车架号或17位号。");
        mHelpContentList.add(hc8);

        HelpContent hc9 = new HelpContent();
        hc9.groupString = "在那些地方可以找到VIN码？";
        hc9.childStringList = new ArrayList<String>();
        hc9.childStringList
                .add("我国轿车的VIN码大多可以在仪表板左侧、风挡玻璃下面找到。另外机动车行驶证上，新的行驶证在“车架号”一栏一般都打印VIN码；其它地方也会有VIN码，如保险单上、发动机室内的各种铭牌上、驾驶员侧车门柱上等。");
        mHelpContentList.add(hc9);

        HelpContent hc10 = new HelpContent();
        hc10.groupString = "卸载重装应用后，之前添加的车辆还在吗？";
        hc10.childStringList = new ArrayList<String>();
        hc10.childStringList.add("我们为用户提供了账号云同步服务，您只要注册登录示例汽车账号，便可以将已添加的车辆同步到本机，无需重复添加。");
        mHelpContentList.add(hc10);

        HelpContent hc11 = new HelpContent();
        hc11.groupString = "为什么我所在的城市不支持查询？";
        hc11.childStringList = new ArrayList<String>();
        hc11.childStringList
                .add("由于目前全国违章查询的官方渠道并不统一，各地查询的方式相对独立，我们的工程师需要逐步开发和调试不同城市的查询功能，所以会有部分城市暂时不支持查询。");
        mHelpContentList.add(hc11);

        HelpContent hc12 = new HelpContent();
        hc12.groupString = "如何申请支持您的城市支持违章查询？";
        hc12.childStringList = new ArrayList<String>();
        hc12.childStringList
                .add("工程师需要您的支持，来自您的城市的呼声越高，工程师将越优先开发您的城市查询功能，您可以到设置页的意见反馈中，提出申请，我们会尽快处理并加快开发的进度。");
        mHelpContentList.add(hc12);

        HelpContent hc13 = new HelpContent();
        hc13.groupString = "为什么有些异地城市的违章查不了？";
        hc13.childStringList = new ArrayList<String>();
        hc13.childStringList
                .add("目前各地交管局对异地车辆的查询支持不一致，每个城市目前可支持的查询异地车牌的范围也不同，所以会导致您的车辆车牌可能会在一些城市不支持查询。我们的工程师不断的攻克异地查询的难题，尽快能够满足您的需求。");
        mHelpContentList.add(hc13);

        HelpContent hc14 = new HelpContent();
        hc14.groupString = "为什么我有违章却查不到？";
        hc14.childStringList = new ArrayList<String>();
        hc14.childStringList
                .add("由于交管局的违章数据并不是实时更新的，例如您已经收到了违章停车的通知单，但查询却没有记录，就是因为该违章记录还未录入查询；另外目前可查询的违章是您未处理的违章，已处理的违章也是不能查询到的。");
        mHelpContentList.add(hc14);

        HelpContent hc16 = new HelpContent();
        hc16.groupString = "如何注册示例汽车账号？";
        hc16.childStringList = new ArrayList<String>();
        hc16.childStringList
                .add("您可以通过应用中账号管理页，点击注册进行注册，注册分两种方式：1、邮箱注册，您需填写邮箱名和密码即可注册；2、手机号注册，仅需您填写密码即可注册，注册将自动生成以您的手机号为邮箱名的示例账号。");
        mHelpContentList.add(hc16);
        
        HelpContent hc17 = new HelpContent();
        hc17.groupString = "如何修改我的账号密码？";
        hc17.childStringList = new ArrayList<String>();
        hc17.childStringList
                .add("您可以登录后到账号管理页，点击修改密码进行修改，需要您输入您的旧密码及新密码。");
        mHelpContentList.add(hc17);
        
        HelpContent hc18 = new HelpContent();
        hc18.groupString = "如何修改我的头像？";
        hc18.childStringList = new ArrayList<String>();
        hc18.childStringList
                .add("您可以通过电脑访问示例车会（carclub.example）网站，并登录示例汽车账号，就可以按照提示设置新的头像。");
        mHelpContentList.add(hc18);
        
        HelpContent hc19 = new HelpContent();
        hc19.groupString = "如何给应用打好评？";
        hc19.childStringList = new ArrayList<String>();
        hc19.childStringList
                .add("用户的鼓励是对我们工程师的最大鼓励，您只需抽出几分钟时间，通过设置页中的给个好评功能，就可以到相关应用市场中，给应用打5分，留下您的好评。");
        mHelpContentList.add(hc19);

        // The adapter gets the same list object the click handler indexes, so it has to be fully
        // filled before this point. Adding entries later would also need the adapter to be
        // notified.
        mHelpListAdapter = new HelpListAdapter(mContext, mHelpContentList);
        mHelpExpandableListView.setAdapter(mHelpListAdapter);
        mHelpExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                Intent intent = new Intent();
                intent.setClass(mContext, HelpDetaisActivity.class);
                // Fetches the one answer of the tapped entry. For example, tapping the eighth row
                // (groupPosition 7) sends the VIN explanation from hc8. An empty answer list would
                // throw IndexOutOfBoundsException here.
                intent.putExtra("content", mHelpContentList.get(groupPosition).childStringList.get(0).toString());
                intent.putExtra("title",mHelpContentList.get(groupPosition).groupString);
                startActivity(intent);
                // Returning true consumes the click, so ExpandableListView never expands the group
                // itself. The answer appears only on the detail screen.
                return true;
            }
        });
    }

    private void setTitleNavBar()
    {
        // Uses the layout set in onCreate, so this method must run after setContentView.
        TitleNavBarView tnbv = (TitleNavBarView) findViewById(R.id.helperTitleNavBarView);
        tnbv.setMessage("帮助");
        // The left button only calls finish(), which closes this screen and returns to whichever
        // activity launched it.
        tnbv.setCancelButton("", -1, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // INVISIBLE hides the right-hand button but keeps its space in the bar, unlike GONE.
        tnbv.setOkButtonVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // MobclickAgent.onResume and onPause must be called as a pair on every visit so the
        // analytics library can measure time spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Matches the onResume call above. Leaving it out would leave the analytics session for
        // this screen open.
        MobclickAgent.onPause(this);
    }
}
