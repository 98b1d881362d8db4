package com.soltadex.components.jomsocial;

import android.widget.TextView;

import com.almebex.src.R;
import com.androidquery.AQuery;

import java.util.Map;

/**
 * A group: its picture, title, category, member count and description, from the group row that
 * opened the screen (extra IN_GROUP_DETAILS, a map of the row's keys).
 */
public class JomGroupDetailsActivity extends JomMasterActivity {

    @Override
    public int setLayoutId() {
        return R.layout.jom_group_details;
    }

    @Override
    public void initComponents() {
    }

    @Override
    public void prepareViews() {
        Map<?, ?> group = (Map<?, ?>) getIntent().getSerializableExtra("IN_GROUP_DETAILS");
        ((TextView) getHeaderView().findViewById(R.id.tvNewHeader)).setText(String.valueOf(group.get("title")));
        ((TextView) findViewById(R.id.txtGroupTitle)).setText(String.valueOf(group.get("title")));
        ((TextView) findViewById(R.id.txtGroupCategory)).setText(String.valueOf(group.get("category")));
        ((TextView) findViewById(R.id.txtGroupMember)).setText(group.get("members") + " " + getString(R.string.members));
        ((TextView) findViewById(R.id.txtGroupDescription)).setText(String.valueOf(group.get("description")));
        new AQuery(this).id(R.id.imgGroupAvatar).image(String.valueOf(group.get("avatar")));
    }

    @Override
    public void setActionListeners() {
    }
}
