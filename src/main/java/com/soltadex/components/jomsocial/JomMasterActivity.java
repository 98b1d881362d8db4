/*
 * Wraps each signed-in screen's own layout in a shared master layout. Its header holds the
 * side-menu button, the friend-request, message and notification icons with count badges, and
 * global search. setLayoutView inflates the master, inflates the subclass layout from setLayoutId
 * into its content area and wires the header buttons. Subclasses then reach the header through
 * getHeaderView and refresh the badges with updateHeader after their own server calls. showPopup
 * loads friend requests or notifications into a dropdown whose rows open JomProfileActivity.
 * showSideMenu builds a dropdown from SIDE_MENU and tracks the chosen entry in the shared
 * Constant.SIDEMENU_POS.
 */
package com.soltadex.components.jomsocial;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.almebex.src.R;
import com.androidquery.AQuery;
import com.smart.framework.SmartActivity;
import com.soltadex.library.jomsocial.JomNotificationDataProvider;
import com.soltadex.weservice.WebCallListener;
import com.velmerix.NotificationListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the signed-in screens: the app's header on top of the screen's own layout, with the
 * side menu, the count badges and the friend-request and notification popups.
 */
public abstract class JomMasterActivity extends SmartActivity implements RadioGroup.OnCheckedChangeListener {

    /** Side-menu entries (view id, label, screen); Constant.SIDEMENU_POS is the current one, from 1. */
    private static final Object[][] SIDE_MENU = {
            {R.id.menuActivities, R.string.activities, JomActivitiesActivity.class},
            {R.id.menuSettingGeneral, R.string.generalset, ActivitySettingGeneral.class},
            {R.id.menuSettingPrivacy, R.string.privacyset, ActivitySettingPrivacy.class},
            {R.id.menuSettingNotification, R.string.notificationset, ActivitySettingNotification.class},
            {R.id.menuTranslation, R.string.genlangntrans, ActivityTranslationMain.class},
            {R.id.menuInviteFriends, R.string.invite, ActivityInviteFriends.class},
            {R.id.menuPeopleMayKnow, R.string.people_may_know, JomPeopleMayKnowActivity.class},
            {R.id.menuGroups, R.string.group, JomGroupActivity.class},
    };

    /** The popup that showPopup opened last. */
    public PopupWindow popup;
    /**
     * Set in setLayoutView and read by getHeaderView, badge, showPopup and showSideMenu. It is
     * null until setLayoutView has run.
     */
    private View headerView;

    @Override
    public View setLayoutView() {
        // Stores the application context rather than this activity in the shared static. The
        // application context outlives any single screen.
        Constant.CONTEXT = getApplicationContext();
        NotificationListener.watch(this);
        IncomingCallListener.watch(this);
        View master = getLayoutInflater().inflate(R.layout.jom_master, null);
        headerView = master.findViewById(R.id.layHeader);
        // With attachToRoot true, the subclass layout is added straight into layContent. Its views
        // are therefore inside the returned master, where the subclass's findViewById calls find
        // them.
        getLayoutInflater().inflate(setLayoutId(), (ViewGroup) master.findViewById(R.id.layContent), true);
        headerView.findViewById(R.id.lnrSideMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSideMenu();
            }
        });
        headerView.findViewById(R.id.imgFriendNotification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 loads friend requests, and profiles opened from that popup are marked as
                // requests.
                showPopup(0);
            }
        });
        headerView.findViewById(R.id.imgMessageNotification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JomMasterActivity.this, JomMessageActivity.class));
            }
        });
        headerView.findViewById(R.id.imgGlobalNotification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any index other than 0 loads notifications; 2 is the value passed here.
                showPopup(2);
            }
        });
        headerView.findViewById(R.id.imgGlobalSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JomMasterActivity.this, JomAjaxSearchModuleActivity.class));
            }
        });
        return master;
    }

    public View getHeaderView() {
        return headerView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    /** Sets the header's badges from the server's counts. */
    public void updateHeader(JSONObject counts) {
        // Null counts leave every badge as it was.
        if (counts == null) {
            return;
        }
        // A missing key reads as "0", which hides that badge.
        badge(R.id.txtFriendNotification, counts.optString("friendNotification", "0"));
        badge(R.id.txtMessageNotification, counts.optString("messageNotification", "0"));
        badge(R.id.txtGlobalNotification, counts.optString("globalNotification", "0"));
    }

    private void badge(int id, String count) {
        TextView badge = headerView.findViewById(id);
        badge.setText(count);
        // For example, "3" shows the badge, while "0" or "" hide it. INVISIBLE keeps the badge's
        // space in the header, so the icons around it do not shift.
        badge.setVisibility(count.equals("0") || count.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    /** Opens the live screen, where the user is paired with an available member for a call. */
    public void startLiveActivity() {
        startActivity(new Intent(this, com.quadenex.ConnectActivity.class));
    }

    /** Opens a member's profile. */
    public void gotoProfile(String userId) {
        startActivity(new Intent(this, JomProfileActivity.class).putExtra("IN_USERID", userId));
    }

    public void addFragment(int containerId, Fragment fragment) {
        // replace removes whatever fragment the container held. commitAllowingStateLoss lets the
        // commit go through even after the activity has saved its state, but the change can then
        // be lost when that state is restored.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public void hideSoftKeyboard() {
        // With no focused view there is no window token to pass, so nothing is hidden.
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Shows the list under the header: 0 the friend requests, 2 the notifications. A row opens
     * the sender's profile.
     */
    public void showPopup(final int index) {
        View content = getLayoutInflater().inflate(R.layout.jom_popup, null);
        ((TextView) content.findViewById(R.id.txtPopupTitle)).setText(index == 0 ? R.string.friend_requests : R.string.notifications);
        final ListView list = content.findViewById(R.id.lstPopup);
        final TextView empty = content.findViewById(R.id.txtPopupEmpty);
        // The last argument makes the popup focusable. The field is overwritten on each call, so a
        // row click dismisses the most recent popup.
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup is shown before the data arrives; the callback then fills the list and the
        // empty-state text in place.
        popup.showAsDropDown(headerView);
        WebCallListener fill = new WebCallListener() {
            @Override
            public void onProgressUpdate(int progressCount) {
            }

            @Override
            public void onCallComplete(int responseCode, String message, final ArrayList<HashMap<String, String>> data, Object extra) {
                // Badges are refreshed from the notification data each time a popup list finishes
                // loading.
                updateHeader(new JomNotificationDataProvider(JomMasterActivity.this).getNotificationData());
                empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                list.setAdapter(new PopupAdapter(data));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popup.dismiss();
                        // isRequest is "1" only for the friend-request popup. data.get(position)
                        // matches the tapped row because the adapter holds this same list in the
                        // same order.
                        startActivity(new Intent(JomMasterActivity.this, JomProfileActivity.class)
                                .putExtra("IN_USERID", data.get(position).get("user_id"))
                                .putExtra("isRequest", index == 0 ? "1" : "0"));
                    }
                });
            }
        };
        if (index == 0) {
            new JomNotificationDataProvider(this).getFriendRequests(fill);
        } else {
            new JomNotificationDataProvider(this).getNotificationList(fill);
        }
    }

    /** The rows of a header popup: avatar, name and text. */
    private class PopupAdapter extends BaseAdapter {
        /**
         * Holds the same list the callback received. getItemId returns the position because the
         * rows carry no id of their own.
         */
        private final ArrayList<HashMap<String, String>> rows;

        PopupAdapter(ArrayList<HashMap<String, String>> rows) {
            this.rows = rows;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows are reused, and a row is inflated only when none is given.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.jom_popup_row, parent, false);
            }
            HashMap<String, String> row = rows.get(position);
            ((TextView) view.findViewById(R.id.txtPopupName)).setText(row.get("user_name"));
            ((TextView) view.findViewById(R.id.txtPopupText)).setText(row.get("text"));
            new AQuery(view).id(R.id.imgPopupAvatar).image(row.get("user_avatar"));
            return view;
        }
    }

    /** The side menu: one entry for each screen that is reached from here. */
    private void showSideMenu() {
        // The menu is built again on every open, so the selected entry always reflects the current
        // Constant.SIDEMENU_POS.
        LinearLayout content = (LinearLayout) getLayoutInflater().inflate(R.layout.jom_side_menu, null);
        final PopupWindow menu = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < SIDE_MENU.length; i++) {
            // Positions count from 1 to match Constant.SIDEMENU_POS. For example, Activities is 1
            // and Groups is 8.
            final int position = i + 1;
            final Class<?> screen = (Class<?>) SIDE_MENU[i][2];
            TextView entry = (TextView) getLayoutInflater().inflate(R.layout.jom_side_menu_item, content, false);
            entry.setId((Integer) SIDE_MENU[i][0]);
            entry.setText((Integer) SIDE_MENU[i][1]);
            entry.setSelected(position == Constant.SIDEMENU_POS);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.dismiss();
                    Constant.SIDEMENU_POS = position;
                    // isInstance also matches subclasses. On JomGroupActivity, tapping Groups only
                    // closes the menu and records the position; it starts no second copy of the
                    // screen.
                    if (!screen.isInstance(JomMasterActivity.this)) {
                        startActivity(new Intent(JomMasterActivity.this, screen));
                    }
                }
            });
            content.addView(entry);
        }
        // The menu is anchored under the side-menu button, not under the whole header.
        menu.showAsDropDown(headerView.findViewById(R.id.lnrSideMenu));
    }
}
