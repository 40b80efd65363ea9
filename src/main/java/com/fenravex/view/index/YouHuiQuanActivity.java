/*
 * Shows coupons in one of two modes picked in onCreate by a non-empty "title" extra. In browse
 * mode (flag 0), an SP01 request returns the categories along with the first category's first
 * page. Tabs then switch category, and scrolling to the footer fetches the next page with an SP02
 * request. In personal mode (flag 1), an SP05 request on every resume fetches the user's coupons,
 * which two tabs split into unused and used. Every request goes through MHandler, whose callback
 * dismisses the shared progress dialog and then renders the data or toasts the message; browse
 * state in yhqlists, currentIndex and currentIndexpage is read and reset by the click, scroll and
 * response paths.
 */
package com.fenravex.view.index;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenravex.adapter.YHQAdapter;
import com.fenravex.adapter.YHQ_MyAdapter;
import com.fenravex.controller.Logger;
import com.fenravex.domain.DialogConfig;
import com.fenravex.domain.ExitApp;
import com.fenravex.domain.InitPojo;
import com.fenravex.pojo.MySoldCouponItems;
import com.fenravex.pojo.SendDataBasicInfo;
import com.fenravex.pojo.SoldCouponItem;
import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.pojo.YHQ_CommodityCategory;
import com.fenravex.pojo.YHQ_CommodityItem;
import com.fenravex.pojo.YHQ_PagedCommodityItems;
import com.fenravex.tools.MHandler;
import com.fenravex.tools.ViewUtil;
import com.fenravex.view.R;
import com.fenravex.view.YouHuiQuanDetailActivity;
import com.fenravex.widget.ToastView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页获得优惠券种类
 */
public class YouHuiQuanActivity extends Activity implements AbsListView.OnScrollListener {
    private static final String TAG = "YouHuiQuanActivity";
    private TextView allText;// 期望初始的个textview
    private LinearLayout alllayout;// 放第一个textivew的布局
    private ListView quanListView;// 显示youhuiquan
    private YHQAdapter adapter;
    private Dialog progressDialog;
    private Gson gson;
    private List<YHQ_CommodityCategory> categories;
    private List<TextView> textViews;
    private List<YHQ_CommodityItem> yhqlists;
    /**
     * Adapter position of the last visible row, kept by onScroll; it equals the row count when the
     * footer row is on screen.
     */
    private int lastItem;
    private View moreView;
    /**
     * Set only in onCreate; scroll handling, the hint image, item clicks and finish all branch on
     * it.
     */
    private int flag = 0;// 0表示浏览广告 1表示个人优惠券
    /**
     * Holds the page index last returned by the server; createItemParam requests this value plus
     * one, and updateShowArea treats a value equal to the total page count as the last page.
     */
    private int currentIndexpage = 0;// 当前showlit的页码,全局变量 方便当前页面资源给用户
    private TextView tv_load_more;// 进度条显示
    private ProgressBar pb_load_progress;
    /**
     * True when the page being appended came from a scroll load, so updateShowArea reselects the
     * previous last row; the initial load and category switches clear it.
     */
    private boolean ischange_startIndex = false;
    /**
     * Last parsed SP05 response; once set, the status tabs refilter it without a new request.
     */
    private MySoldCouponItems mysold;
    /**
     * The same list instance is handed to YHQ_MyAdapter, so showuseOrusedYHQ only clears and
     * refills it.
     */
    private List<SoldCouponItem> myCommoList_show;
    /**
     * Chooses the used group when true and the unused group when false.
     */
    private boolean isused = false;
    private YHQ_MyAdapter adapter2;
    /**
     * Index into categories of the selected tab, matching the tag set on that tab's TextView.
     */
    private int currentIndex = 0;
    /**
     * Set when the last page arrives; it stops scroll loading until a tab click clears it.
     */
    private boolean isend = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, "oncreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_activity_youhuiquan);
        ExitApp.getInstance().addActivity(this);
        ViewUtil.modifyTitle(this, this.getString(R.string.xiangYHQ), listener);
        quanListView = (ListView) findViewById(R.id.list);
        TextView titleTextView = (TextView) findViewById(R.id.main_header_title);
        ImageButton heardimage = (ImageButton) findViewById(R.id.myYHQ);
        alllayout = (LinearLayout) findViewById(R.id.allYHQ);
        LinearLayout personlayout = (LinearLayout) findViewById(R.id.personYHQ);
        heardimage.setOnClickListener(listener);
        quanListView.setOnItemClickListener(listviewItemclickListener);
        gson = InitPojo.getGson(this);
        textViews = new ArrayList<TextView>();
        // The footer views must exist before any response reaches updateShowArea, which writes to
        // tv_load_more and pb_load_progress.
        findfooterView();
        // 判断个人还是广告
        String tit = this.getIntent().getStringExtra("title");
        // A non-empty title, as sent by the myYHQ button, selects personal mode; its coupons are
        // requested in onResume, which follows onCreate.
        if (tit != null && !tit.equals("")) {
            titleTextView.setText(tit);
            heardimage.setVisibility(View.GONE);
            flag = 1;
            TextView no_useText = (TextView) findViewById(R.id.to_nouse);
            TextView yes_usedText = (TextView) findViewById(R.id.to_used);
            textViews.add(no_useText);
            textViews.add(yes_usedText);
            no_useText.setOnClickListener(listener);
            yes_usedText.setOnClickListener(listener);
            // The two status tabs carry no tag, so changeCategoryBg matches them by view id.
            changeCategoryBg(R.id.to_nouse);
            alllayout.setVisibility(View.GONE);
            personlayout.setVisibility(View.VISIBLE);
            myCommoList_show = new ArrayList<SoldCouponItem>();
        } else {
            // allText must be found before getInitCategoryInfo, because showYHQ reuses it as the
            // first category tab.
            allText = (TextView) findViewById(R.id.to_all);
            alllayout.setVisibility(View.VISIBLE);
            personlayout.setVisibility(View.GONE);
            yhqlists = new ArrayList<YHQ_CommodityItem>();
            getInitCategoryInfo();
        }
    }

    protected void onResume() {
        super.onResume();
        Logger.i(TAG, "onresume");
        // Runs on every return to the screen, so the personal list is requested again and rebuilt
        // for the selected status tab.
        if (flag == 1) {// 表示现在显示的是个人优惠券
            getMyallYHQ();
        }
    }

    private void findfooterView() {
        // Inflated once and reused; it is added to and removed from the list as categories fill or
        // reset.
        moreView = LayoutInflater.from(this).inflate(R.layout.footer_more, null);
        if (moreView != null) {
            tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
            pb_load_progress = (ProgressBar) moreView.findViewById(R.id.pb_load_progress);
        }
    }

    /*
     * 获得优惠券的种类
     */
    public void getInitCategoryInfo() {
        // A fresh category load is not a scroll continuation, so no row is reselected after it is
        // shown.
        ischange_startIndex = false;
        progressDialog = DialogConfig.loadingDialog(this, "");
        progressDialog.show();
        SendDataBasicInfo<String> dataBasicInfo = InitPojo.getBasicInfo(this);
        // SP01 carries an empty data payload; the reply is read as a JSON array of categories.
        dataBasicInfo.setMarker("SP01");
        dataBasicInfo.setData("");
        String json = gson.toJson(dataBasicInfo);
        new MHandler(this, json, null, new MHandler.DataCallBack() {
            @Override
            public void dataLoaded(String result) {

            }

            @Override
            public void returnMessage(Message msg) {
                progressDialog.dismiss();
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    switch (msg.what) {
                        case 1:
                            String data = bundle.getString("data");
                            List<YHQ_CommodityCategory> commodityCategories = gson.fromJson(data,
                                    new TypeToken<List<YHQ_CommodityCategory>>() {
                                    }.getType());
                            // A null or empty array leaves the screen as it is.
                            if (commodityCategories != null && commodityCategories.size() > 0) {
                                categories = commodityCategories;
                                showYHQ(categories);
                            }
                            break;
                        default:
                            // Any result code other than 1 counts as failure; the server message
                            // is shown, or the getdatafail text when the message is missing or
                            // empty.
                            String showinfo = bundle.getString("msg");
                            if (showinfo == null || showinfo.equals("")) {
                                showinfo = getString(R.string.getdatafail);
                            }
                            new ToastView(YouHuiQuanActivity.this).initToast(showinfo, Toast.LENGTH_SHORT);
                            break;
                    }
                }
            }
        }, null);
    }

    /*
     * 显示优惠券的种类
     */
    public void showYHQ(List<YHQ_CommodityCategory> categories) {
        // Every tab added earlier except allText is removed from the layout, so a repeated call
        // does not duplicate tabs.
        int id = allText.getId();
        if (textViews != null) {
            for (TextView text : textViews) {
                if (id != text.getId()) {
                    alllayout.removeView(text);
                }
            }
            textViews.clear();
        } else {
            textViews = new ArrayList<TextView>();
        }
        YHQ_CommodityCategory category;
        for (int i = 0; i < categories.size(); i++) {
            category = categories.get(i);
            // The first category reuses allText and its embedded page is shown at once; each later
            // one gets a new TextView that copies allText's layout params and is tagged with its
            // index for the click listener.
            if (i == 0) {// init
                allText.setText(category.getCategoryName());
                allText.setTag(i);
                updateShowArea(category.getPagedItemsList());
                allText.setOnClickListener(listener);
                textViews.add(allText);
            } else {
                TextView textView = new TextView(this);
                textView.setTextAppearance(getApplication(), R.style.yhq_category_button);
                textView.setLayoutParams(allText.getLayoutParams());
                textView.setGravity(Gravity.CENTER);
                textView.setTag(i);
                textView.setText(category.getCategoryName());
                textView.setOnClickListener(listener);
                alllayout.addView(textView);
                textViews.add(textView);
            }
        }
        // Highlights the tab whose tag equals currentIndex, which is 0 on the first load.
        changeCategoryBg(currentIndex);
    }

    /*
     * 更新显示优惠券的区域
     */
    public void updateShowArea(final YHQ_PagedCommodityItems pagedCommodityItem) {
        currentIndexpage = pagedCommodityItem.getPageIndex();// 更新当前页码 开始为0，使用时需加1
        // Reaching the last page sets isend and shows no_more_data; for example pageIndex 3 with
        // totalPageCount 3 ends loading.
        if (pagedCommodityItem.getTotalPageCount() == currentIndexpage) {
            tv_load_more.setText(R.string.no_more_data);
            pb_load_progress.setVisibility(View.GONE);
            isend = true;
        } else {
            tv_load_more.setText(R.string.load_more_data);
            pb_load_progress.setVisibility(View.GONE);
        }
        // 读取数据
        yhqlists.addAll(pagedCommodityItem.getDataList());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
            if (yhqlists.size() > 0) {
                // Adds the footer when it is missing, such as after a tab click removed it.
                if (quanListView.getFooterViewsCount() < 1) {
                    quanListView.addFooterView(moreView);
                }
                if (ischange_startIndex) {
                    quanListView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Selects the last row that existed before this page; for example 10
                            // old rows plus a page of 10 gives 20 - 10 - 1 = 9. Posting runs it
                            // after the list has taken the new rows.
                            int positon = yhqlists.size() - pagedCommodityItem.getRealCount() - 1;
                            quanListView.setSelection(positon);
                        }
                    });
                }
            } else {
                showHintview();
            }

        } else {
            // init
            adapter = new YHQAdapter(this, yhqlists);
            // The footer is added only when this first page has rows; an empty page leaves the
            // hint image visible instead.
            if (pagedCommodityItem.getRealCount() > 0) {
                quanListView.addFooterView(moreView);
            }
            showHintview();
            quanListView.setAdapter(adapter);
            // The scroll listener is attached only once the adapter exists, because
            // onScrollStateChanged reads adapter.getCount().
            quanListView.setOnScrollListener(this);

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 还有更多数据时
        if (!isend) {
            switch (flag) {
                case 0:
                    // adapter.getCount() leaves out the footer, which sits at that position, so
                    // this holds when the footer row is visible and scrolling has stopped; for
                    // example 10 rows with rows 5 to 10 visible gives lastItem 5 + 6 - 1 = 10.
                    if (lastItem == adapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
                        Logger.e(TAG, "load more");
                        final PagedItemParameter categoryPage = createItemParam();
                        getOneCategoryList(categoryPage);
                        // Read when the page arrives, so updateShowArea reselects the previous
                        // last row.
                        ischange_startIndex = true;
                    }
                    break;
                // The personal list is not paged, so scrolling it requests nothing.
                case 1:

                    break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    public PagedItemParameter createItemParam() {
        PagedItemParameter categoryPage = new PagedItemParameter();
        // Reads categories at currentIndex, so the category list must have loaded before any tab
        // click or scroll load.
        YHQ_CommodityCategory category = categories.get(currentIndex);
        categoryPage.CID = category.getCategoryID();
        // currentIndexpage is 0 right after a tab click, so a category's first request asks for
        // page 1.
        categoryPage.PIndex = currentIndexpage + 1;// 期望加+1
        categoryPage.Alise = category.getCategoryAlias();
        return categoryPage;
    }

    /*
     * 获得某一特定类别的产品
     */
    public void getOneCategoryList(final PagedItemParameter categoryPage) {
        Logger.i(TAG, "getOneCategoryList");
        // The footer keeps this loading text and the visible bar until updateShowArea resets them.
        tv_load_more.setText(R.string.loading);
        pb_load_progress.setVisibility(View.VISIBLE);
        SendDataBasicInfo<PagedItemParameter> sendDataBasicInfo = InitPojo.getBasicInfo(this);
        sendDataBasicInfo.setMarker("SP02");
        sendDataBasicInfo.setData(categoryPage);
        String json = gson.toJson(sendDataBasicInfo);
        // progressDialog is replaced by a new dialog, which this request's callback dismisses.
        progressDialog = DialogConfig.loadingDialog(this, "");
        progressDialog.show();
        new MHandler(this, json, null, new MHandler.DataCallBack() {
            @Override
            public void dataLoaded(String result) {

            }

            @Override
            public void returnMessage(Message msg) {
                progressDialog.dismiss();
                YHQ_CommodityCategory category;
                String re;
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    switch (msg.what) {
                        case 1:
                            re = bundle.getString("data");
                            // A body that is empty, null or the literal text null is taken as no
                            // data and leaves the list untouched.
                            if (re != null && !re.equals("") && !re.equals("null")) {// 取到数据
                                category = gson.fromJson(re, YHQ_CommodityCategory.class);
                                if (category != null) {
                                    YHQ_PagedCommodityItems pageitem = category.getPagedItemsList();
                                    // A page with no rows is not applied while rows are shown, so
                                    // currentIndexpage and isend keep their values.
                                    if (pageitem.getRealCount() > 0 || yhqlists.isEmpty()) {
                                        updateShowArea(pageitem);
                                    }
                                }
                            }
                            break;
                        default:
                            String showinfo = bundle.getString("msg");
                            if (showinfo == null || showinfo.equals("")) {
                                showinfo = getString(R.string.getdatafail);
                            }
                            new ToastView(YouHuiQuanActivity.this).initToast(showinfo, Toast.LENGTH_SHORT);
                            break;
                    }
                }
            }
        }, null);
    }

    /*
     * 获得用户所有的优惠券
     */
    public void getMyallYHQ() {
        progressDialog = DialogConfig.loadingDialog(this, "");
        progressDialog.show();
        // The user id forms the key passed to MHandler with the public_info preferences.
        UserFullInfo_new userFullInfo_new = InitPojo.getUserFullInfoNew(YouHuiQuanActivity.this);
        SharedPreferences publicsp = getSharedPreferences("public_info", MODE_PRIVATE);
        SendDataBasicInfo<Boolean> sendDataBasicInfo = InitPojo.getBasicInfo(this);
        // SP05 sets no data payload; the reply holds both the used and unused coupon groups.
        sendDataBasicInfo.setMarker("SP05");
        String json = gson.toJson(sendDataBasicInfo);
        new MHandler(this, json, publicsp, new MHandler.DataCallBack() {
            @Override
            public void dataLoaded(String result) {

            }

            @Override
            public void returnMessage(Message msg) {
                progressDialog.dismiss();
                String re;
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    new ToastView(YouHuiQuanActivity.this);
                    switch (msg.what) {
                        case 1:
                            re = bundle.getString("data");
                            if (re != null && !re.equals("") && !re.equals("null")) {// 取到数据
                                mysold = gson.fromJson(re, MySoldCouponItems.class);
                                // Every parsed response is shown, even one without unused coupons.
                                if (mysold != null) {
                                    if (myCommoList_show == null) {
                                        myCommoList_show = new ArrayList<SoldCouponItem>();
                                    }
                                    // The used or unused group is chosen by isused inside
                                    // showuseOrusedYHQ.
                                    showuseOrusedYHQ();
                                }
                            }
                            break;
                        default:
                            String showinfo = bundle.getString("msg");
                            if (showinfo == null || showinfo.equals("")) {
                                showinfo = getString(R.string.getdatafail);
                            }
                            new ToastView(YouHuiQuanActivity.this).initToast(showinfo, Toast.LENGTH_SHORT);
                            break;
                    }
                }
            }
        }, "YouHuiQuan_" + userFullInfo_new.getUserId());
    }

    public void showuseOrusedYHQ() {
        // Refilled in place because adapter2 holds this same list; a null group leaves it empty
        // and shows the hint image.
        myCommoList_show.clear();
        if (isused) {// 获得已用过的
            if (mysold.getUsedItems() != null) {
                myCommoList_show.addAll(mysold.getUsedItems());
            }
        } else { // 未使用过的优惠券
            if (mysold.getUnUseItems() != null) {
                myCommoList_show.addAll(mysold.getUnUseItems());
            }
        }
        showHintview();

        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
            adapter2.notifyDataSetInvalidated();
        } else {
            // Set once; later calls only notify it after the list is refilled.
            adapter2 = new YHQ_MyAdapter(this, myCommoList_show);
            quanListView.setAdapter(adapter2);
            quanListView.setOnScrollListener(this);
        }
    }

    /**
     * 动态改变背景 当优惠券类别要改变时
     *
     * @param id
     */
    public void changeCategoryBg(int id) {
        // id is a tab index for tagged category tabs and a view id for untagged status tabs; the
        // matching tab turns white and the rest turn line_color.
        for (TextView textView : textViews) {
            int coloid;
            if (textView.getTag() == null) {

                if (textView.getId() == id) {// 当前
                    coloid = R.color.white;
                } else {
                    coloid = R.color.line_color;
                }
            } else {
                if (((Integer) textView.getTag()).intValue() == id) {// 当前
                    coloid = R.color.white;
                } else {
                    coloid = R.color.line_color;
                }
            }
            textView.setBackgroundColor(getResources().getColor(coloid));
        }
    }

    public void showHintview() {
        // The loading image doubles as the empty-list hint, shown while the current mode's list
        // has no rows.
        ImageView loadingImageView = (ImageView) findViewById(R.id.loading);
        switch (flag) {
            case 0:
                if (yhqlists.size() > 0) {
                    loadingImageView.setVisibility(View.GONE);
                } else {
                    loadingImageView.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (myCommoList_show != null && myCommoList_show.size() > 0) {
                    loadingImageView.setVisibility(View.GONE);
                } else {
                    loadingImageView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

    }

    /*
     * 类别点击事件
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_pointButton:
                    finish();
                    break;
                case R.id.myYHQ:
                    SharedPreferences sharedPreferences = getSharedPreferences("EachInfo", Context.MODE_PRIVATE);
                    // Status defaults to 1; a value above 1 counts as logged in and reopens this
                    // activity in personal mode through the title extra.
                    int status = sharedPreferences.getInt("Status", 1);
                    if (status > 1) {// 已登录
                        Intent intent = new Intent(YouHuiQuanActivity.this, YouHuiQuanActivity.class);
                        intent.putExtra("title", YouHuiQuanActivity.this.getString(R.string.myYHQ));
                        startActivity(intent);
                    } else {
                        DialogConfig dialog = new DialogConfig(YouHuiQuanActivity.this);
                        dialog.showLoginDialog().show();
                    }

                    break;
                case R.id.to_nouse:
                    isused = false;
                    // Before any SP05 response arrives, a tap sends a request; after that, the
                    // stored response is refiltered.
                    if (mysold == null) {
                        getMyallYHQ();
                    } else {
                        showuseOrusedYHQ();
                    }
                    changeCategoryBg(v.getId());

                    break;
                case R.id.to_used:
                    isused = true;
                    if (mysold == null) {
                        getMyallYHQ();
                    } else {
                        showuseOrusedYHQ();
                    }

                    changeCategoryBg(v.getId());
                    break;
                default:
                    // Any other view is a category tab whose tag is its index; paging is reset
                    // before createItemParam so that the request asks for page 1.
                    isend = false;
                    currentIndex = (Integer) v.getTag();
                    changeCategoryBg(currentIndex);
                    currentIndexpage = 0;
                    final PagedItemParameter categoryPage = createItemParam();

                    ischange_startIndex = false;
                    // Clearing before the request lets getOneCategoryList apply even an empty
                    // page, which then shows the hint image.
                    yhqlists.clear();
                    // The footer is removed while the list is empty; updateShowArea adds it back
                    // once rows arrive.
                    if (quanListView.getFooterViewsCount() > 0) {
                        quanListView.removeFooterView(moreView);
                    }
                    getOneCategoryList(categoryPage);
            }
        }
    };
    AdapterView.OnItemClickListener listviewItemclickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (flag) {
                case 0:
                    if (yhqlists.size() > 0) {
                        // A position equal to the row count is the footer row, which opens
                        // nothing.
                        if (position != yhqlists.size()) {
                            YHQ_CommodityItem commodityItem = yhqlists.get(position);
                            Intent intent = new Intent(YouHuiQuanActivity.this, YouHuiQuanDetailActivity.class);
                            // Browse mode passes only the item id, while personal mode passes the
                            // whole coupon as JSON.
                            intent.putExtra("ItemId", commodityItem.getItemID());
                            intent.putExtra("flag", flag);
                            startActivity(intent);
                        }
                    }
                    break;
                case 1:
                    if (myCommoList_show.size() > 0) {
                        if (position != myCommoList_show.size()) {
                            Intent intent = new Intent(YouHuiQuanActivity.this, YouHuiQuanDetailActivity.class);
                            intent.putExtra("data", gson.toJson(myCommoList_show.get(position)));
                            intent.putExtra("flag", flag);
                            startActivity(intent);
                        }
                    }
            }
        }
    };

    /**
     * 需要传递的参数信息
     */
    public class PagedItemParameter {
        /**
         * Sent as the data of an SP02 request through gson; PSize asks for 10 items per page.
         */
        long CID;
        int PIndex;
        int PSize = 10;
        String Alise;
    }

    @Override
    protected void onDestroy() {
        Logger.i(TAG, "onDestory");
        super.onDestroy();
        // Empties the lists and drops the references before the activity leaves the ExitApp
        // registry.
        if (yhqlists != null) {
            yhqlists.clear();
        }
        if (mysold != null) {
            mysold = null;
        }
        if (myCommoList_show != null) {
            myCommoList_show.clear();
        }
        if (textViews != null) {

            textViews.clear();
        }
        textViews = null;
        if (categories != null) {
            categories.clear();
        }
        categories = null;
        ExitApp.getInstance().removeActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Exit transition depends on mode: a personal screen with ishome true uses
        // recover_startFromLeft, other personal screens get no extra call, and the browse screen
        // uses recover_startRotateBig.
        if (flag == 1) {
            if (getIntent().getBooleanExtra("ishome", false)) {
                ViewUtil.recover_startFromLeft(this);
            }
        } else {
            ViewUtil.recover_startRotateBig(this);
        }
    }
}
