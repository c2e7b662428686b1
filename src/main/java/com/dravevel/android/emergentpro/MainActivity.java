/*
 * Home screen that asks for the first page of tour teams and lists each team with its title above
 * its guide and time. A view in the layout opens the address book. Tapping a row copies that
 * team's fields into an intent for the team-detail screen. The team list is shared between the
 * request callback that fills it and the click handler that reads it by position.
 */
package com.dravevel.android.emergentpro;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.address.AddressActivity;
import com.dravevel.android.emergentpro.common.Constant1;
import com.dravevel.android.emergentpro.common.RequestData;
import com.dravevel.android.emergentpro.tourteam.TourTeamDetail;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.basic.adapter.CommonAdapter;
import z.com.basic.adapter.ViewHolder;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.JSONUtils;

public class MainActivity extends BaseActivity {

    /**
     * Empty until the team request answers, and filled only from that callback.
     */
    private final ArrayList<HashMap<String, Object>> teams = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_main);
        setBaseInfo("首页", false, "", null);
        findViewById(R.id.tv_main_address).setOnClickListener(v -> startActivity(new Intent(this, AddressActivity.class)));

        ListView lv = findViewById(R.id.lv_main_team);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            HashMap<String, Object> team = teams.get(position);
            Intent intent = new Intent(this, TourTeamDetail.class);
            // Each field goes through HelpUtils.getSfromI before it is put under its team-prefixed
            // key.
            intent.putExtra("teamId", HelpUtils.getSfromI(team.get("id")));
            intent.putExtra("teamTitle", HelpUtils.getSfromI(team.get("title")));
            intent.putExtra("teamTime", HelpUtils.getSfromI(team.get("time")));
            intent.putExtra("teamGuide", HelpUtils.getSfromI(team.get("guide")));
            intent.putExtra("teamPeopleNum", HelpUtils.getSfromI(team.get("num")));
            startActivity(intent);
        });
        // Page 1 with an empty search key. getUrlList passes on only the rows array and totalPage,
        // and turns an empty rows array into returnFailer(3).
        RequestData.getUrlList(this, 1, "", Constant1.TOURSURL, new RequestData.RequestTwoInterface() {
            @Override
            public void returnData(String data, int totalPage) {
                // Rows are appended to the shared list, and a new adapter is built over that same
                // list.
                teams.addAll(JSONUtils.getListfromJsonStr(data));
                lv.setAdapter(new CommonAdapter<HashMap<String, Object>>(MainActivity.this, teams, android.R.layout.simple_list_item_2) {
                    @Override
                    public void convert(ViewHolder holder, HashMap<String, Object> item) {
                        holder.setText(android.R.id.text1, HelpUtils.getSfromI(item.get("title")));
                        // Plain concatenation, so a missing guide or time shows as the text null.
                        holder.setText(android.R.id.text2, item.get("guide") + "  " + item.get("time"));
                    }
                });
            }

            // On either failure code (2 for a transport error, 3 for a blank reply or no rows),
            // the list stays empty.
            @Override
            public void returnFailer(int data) {
            }
        });
    }
}
