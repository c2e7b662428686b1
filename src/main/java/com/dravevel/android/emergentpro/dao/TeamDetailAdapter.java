/*
 * List adapter that shows each itinerary row in the platform two-line item, time on the first line
 * and name on the second.
 */
package com.dravevel.android.emergentpro.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import z.com.basic.adapter.CommonAdapter;
import z.com.basic.adapter.ViewHolder;
import z.com.systemutils.HelpUtils;

public class TeamDetailAdapter extends CommonAdapter<HashMap<String, Object>> {

    public TeamDetailAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        super(context, list, android.R.layout.simple_list_item_2);
    }

    @Override
    public void convert(ViewHolder holder, HashMap<String, Object> item) {
        // Rows are raw maps from the parsed JSON, so a missing key reaches getSfromI as null.
        holder.setText(android.R.id.text1, HelpUtils.getSfromI(item.get("time")));
        holder.setText(android.R.id.text2, HelpUtils.getSfromI(item.get("name")));
    }
}
