/*
 * Inflates the footer layout into itself, then wires each item view to the callback with its
 * 1-based position. The set methods mark one item as selected by its view id and clear the others.
 * The count setters write a badge's text and hide the badge when the count is empty. initFooter
 * has to run before any other public method, since the item and badge views exist only after the
 * inflate.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Ralbebex.FooterCallBack;
import com.almebex.src.R;

/**
 * The footer bar of the signed-in screens: five items (activity, friends, messages, live,
 * discover) that call the screen's callFooterClick(1..5), with the current item marked and count
 * badges on friends, messages and notifications.
 */
public class CustomFooter extends LinearLayout {

    /**
     * The order fixes the number each item reports (footerActivity is 1, footerDiscover is 5), and
     * select walks the same array.
     */
    private static final int[] ITEMS = {R.id.footerActivity, R.id.footerFriends, R.id.footerMessages,
            R.id.footerLive, R.id.footerDiscover};

    public CustomFooter(Context context) {
        super(context);
    }

    public CustomFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initFooter(final FooterCallBack callBack, Context context) {
        // With attachToRoot true the layout's views become children of this LinearLayout, so the
        // later findViewById calls on this find them.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_footer, this, true);
        for (int i = 0; i < ITEMS.length; i++) {
            // Copying into a final local gives each listener its own number; the third item,
            // footerMessages, calls callFooterClick(3).
            final int index = i + 1;
            findViewById(ITEMS[i]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.callFooterClick(index);
                }
            });
        }
    }

    private void select(int id) {
        for (int item : ITEMS) {
            // When id is in ITEMS exactly one item ends up selected, and any other id clears them
            // all.
            findViewById(item).setSelected(item == id);
        }
    }

    public void setActivity() {
        select(R.id.footerActivity);
    }

    public void setFriends() {
        select(R.id.footerFriends);
    }

    public void setMessage() {
        select(R.id.footerMessages);
    }

    public void setNotification() {
        // Notifications have no item of their own, so they mark the live item.
        select(R.id.footerLive);
    }

    /** The group screens have no item of their own. */
    public void setGroup() {
        // 0 is not one of the ITEMS ids, so every item is deselected.
        select(0);
    }

    private void count(int id, String count) {
        TextView badge = findViewById(id);
        badge.setText(count);
        // The null check comes first so equals is never called on null; "3" shows the badge, while
        // "0" or "" hide it with INVISIBLE, which keeps its space in the row.
        badge.setVisibility(count == null || count.equals("0") || count.isEmpty() ? INVISIBLE : VISIBLE);
    }

    public void setFriendsCount(String count) {
        count(R.id.txtFooterFriendsCount, count);
    }

    public void setMessageCount(String count) {
        count(R.id.txtFooterMessagesCount, count);
    }

    public void setNotificationCount(String count) {
        // The notification count goes to the live item's badge.
        count(R.id.txtFooterLiveCount, count);
    }
}
