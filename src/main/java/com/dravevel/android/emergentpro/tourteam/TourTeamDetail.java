/*
 * Shows the details of one tour team. The header texts come straight from intent extras, and the
 * itinerary rows are then fetched by team id and shown in a list through TeamDetailAdapter.
 * Without a team id, only the header is filled and a toast reports that there is no itinerary.
 */
package com.dravevel.android.emergentpro.tourteam;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.dao.TeamDetailAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.basic.ShowToast;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.JSONUtils;

/**
 * 类描述：导游团队 团队明细
 */
public class TourTeamDetail extends BaseActivity {

    ListView lv ;

    TextView tv_title;
    TextView tv_guide;
    TextView tv_people_num;
    TextView tv_time;

    /**
     * Holds the rows parsed from the itinerary response; getData appends to it, so rows would
     * accumulate if the request ran more than once.
     */
    ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_tour_team_detail);
        setBaseInfo(getString(R.string.main_team_detail), true, "",null);
        initView();
        // initView must run first because initData writes to the views it looks up.
        initData();
    }

    private void initData() {
        String team_id=getIntent().getStringExtra("teamId");
        String team_title=getIntent().getStringExtra("teamTitle");
        String team_time=getIntent().getStringExtra("teamTime");
        String team_guide=getIntent().getStringExtra("teamGuide");
        String team_people_num=getIntent().getStringExtra("teamPeopleNum");

        tv_title.setText(team_title);
        tv_guide.setText(team_guide);
        tv_people_num.setText("参团人数："+team_people_num);
        tv_time.setText(team_time);

        // TextUtils.isEmpty treats both a missing extra and an empty string as no id, and in
        // either case no request is sent.
        if (TextUtils.isEmpty(team_id)){
            ShowToast.showText("暂未获取到行程数据");
            return;
        }

        getData(team_id);
    }

    private void initView() {
        lv = findViewById(R.id.tour_team_detail_list);

        tv_title = findViewById(R.id.item_tour_team_detail_tv_title);
        tv_guide = findViewById(R.id.item_tour_team_detail_tv_guide_name);
        tv_people_num = findViewById(R.id.item_tour_team_detail_tv_people_num);
        tv_time = findViewById(R.id.item_tour_team_detail_tv_time);
    }
    private void getData(String id) {

        // Requests page 1, with the team id appended to the detail URL as the tid query parameter;
        // the totalPage value is not used here.
        RequestData.getUrlList(TourTeamDetail.this,1,"", Constant1.TOURSDETAILURL+"&tid="+id, new RequestData.RequestTwoInterface() {
            @Override
            public void returnData(String data, int totalPage) {

                listItems.addAll(JSONUtils.getListfromJsonStr(data));
                if(listItems==null||listItems.size()<1){
                    ShowToast.showText("暂未获取到行程数据");
                }else {
                    // Each successful response creates a new adapter over the shared listItems.
                    lv.setAdapter(new TeamDetailAdapter(TourTeamDetail.this,listItems));
                }
            }

            @Override
            public void returnFailer(int data) {
                // Any failure code gets the same message as an empty result.
                ShowToast.showText("暂未获取到行程数据");
            }
        });
    }
}
