/*
 * Shows a paged contact list that reloads from page 1 on pull-down or retry, and appends the next
 * page on pull-up or when the last row becomes visible. getData asks RequestData for the current
 * page; its callback parses total and rows, switches the ViewAnimator between the list and its
 * other two children, and hands the rows to showList. showList appends them to dataSource,
 * advances page and creates the adapter once. dataSource is shared with that adapter, so later
 * pages need only a notifyDataSetChanged.
 */
package com.dravevel.android.emergentpro.address;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import z.com.basic.ShowToast;
import z.com.basic.adapter.CommonAdapter;
import z.com.basic.adapter.ViewHolder;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JsonParseUtil;
import z.com.systemutils.PhoneUtils;

public class AddressActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

    private PullToRefreshListView mListView;
    private LinearLayout llNoData;
    private LinearLayout llNoNetwork;
    private ViewAnimator viewAnimator;
    /**
     * Row count reported in the last response; compared with the size of dataSource to decide
     * whether more pages exist.
     */
    private int total = 0;
    /**
     * Next page to request; reset to 1 on refresh and advanced only after a successful response,
     * in showList.
     */
    private int page = 1;
    private CommonAdapter<Map<String, Object>> commonAdapter = null;
    private List<Map<String, Object>> dataSource = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_address);

        initView();

        getData(true);
    }
    //初始化界面
    public void initView() {
        setBaseInfo("通讯录",true,"",null);

        mListView = findViewById(R.id.refresh_list_address);
        llNoData = findViewById(R.id.ll_tip_no_data);
        llNoNetwork = findViewById(R.id.ll_tip_no_network);
        viewAnimator = findViewById(R.id.va_address);

        mListView.setOnRefreshListener(this);

        llNoData.setOnClickListener(this);
        llNoNetwork.setOnClickListener(this);

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                int size = dataSource.size();
                // Assumes pages of 10: with 20 rows out of 35 total another page loads, while 25
                // rows (a short last page) or 35 rows equal to total only show the all-loaded
                // toast.
                if (size>=10 && size!=total && size%10==0){
                 getData(false);
                }else{
                    ShowToast.showText("数据加载完毕");
                }
            }
        });
    }

    public void getData(final boolean isRefresh) {
        if (isRefresh) //如果是刷新就把页数变为1
            page = 1;
        RequestData.getAddressData(this, page,new RequestData.RequestInterface(){

            @Override
            public void returnData(String result) {
                // Stops the pull spinner first, whatever the outcome.
                mListView.onRefreshComplete();

                Map<String, Object> map = JsonParseUtil.json2Map(result);
                total = Integer.parseInt(map.get("total") + "");
                List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("rows");

                // An empty first page shows child 1; an empty later page still goes through
                // showList, which appends nothing but still advances page.
                if("[]".equals(list.toString()) && isRefresh){
                    viewAnimator.setDisplayedChild(1);
                }else{
                    viewAnimator.setDisplayedChild(0);
                    showList(list, isRefresh);
                }
            }

            @Override
            public void returnFailer(int flag) {
                mListView.onRefreshComplete();
                // Flag 3 shows the same child as an empty first page and flag 2 shows child 2; any
                // other flag leaves the current view as it is.
                if(3==flag){
                    viewAnimator.setDisplayedChild(1);
                }else if(2==flag){
                    viewAnimator.setDisplayedChild(2);
                }
            }
        });
    }

    public void showList(List<Map<String, Object>> list, boolean isRefresh) {
        // Cleared only on refresh, so pull-up results pile up after the earlier pages.
        if (isRefresh) {dataSource.clear();}
        dataSource.addAll(list);
        page += 1;
        // The adapter is built once around dataSource itself; later calls change that list and
        // only notify the adapter.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<Map<String, Object>>(this, dataSource, R.layout.item_list_address) {
                @Override
                public void convert(ViewHolder holder, Map<String, Object> item) {

                    // Any field that HelpUtils.isnotNull rejects shows the placeholder "暂无"
                    // instead.
                    holder.setText(R.id.tv_address_name, HelpUtils.isnotNull(item.get("name")) ? item.get("name") + "" : "暂无");
                    holder.setText(R.id.tv_address_unit, HelpUtils.isnotNull(item.get("unit")) ? item.get("unit")+ "" : "暂无");
                    holder.setText(R.id.tv_address_department, HelpUtils.isnotNull(item.get("department")) ? item.get("department")+ "" : "暂无");
                    holder.setText(R.id.tv_address_tel, HelpUtils.isnotNull(item.get("phone")) ? item.get("phone")+ "" : "暂无");

                }
            };
            mListView.setAdapter(commonAdapter);
        } else {
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page=1;
        getData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        getData(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_tip_no_data:
                getData(true);
                break;
            // Opens the system settings instead of retrying the request.
            case R.id.ll_tip_no_network:
                PhoneUtils.href2Setting();
                break;
        }
    }
}
