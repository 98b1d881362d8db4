/*
 * Binds a list of SingleUserChatCount entries to chat-list rows showing name, last message and its
 * time, avatar, unread count and presence. getView reuses row views through a ViewHolder stored as
 * the view's tag, and for a non-null entry it sets every one of those views on each call, so
 * values from a recycled row do not linger. Rows with unread messages get bold text and darker
 * colours, while the rest get normal weight and lighter greys. The adapter reads the public
 * buddyList directly, so changes a caller makes to it appear after notifyDataSetChanged.
 */
package com.soltadex.components.jomsocial;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.almebex.src.R;
import com.soltadex.customviews.RoundedImageView;

import java.util.ArrayList;

public class CometBuddyChatlistAdapter

		extends BaseAdapter {
	private AQuery androidQuery;
	private LayoutInflater inflator;

	public ArrayList<SingleUserChatCount> buddyList;

	private ArrayList<SingleUserChatCount> MAINbuddyList;

	private Context mContext;

	public CometBuddyChatlistAdapter(Context context,	ArrayList<SingleUserChatCount> userlist) {
		this.inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		buddyList = userlist;
		// AQuery loads avatar images into the row's ImageView, from the network or its caches.
		androidQuery = new AQuery(context);

		mContext = context;

	}

	@Override
	public int getCount() {
		return buddyList.size();
	}

	@Override
	public Object getItem(int position) {
		return buddyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the entry's own id, so a row's id stays with its user even when the list order
		// changes.
		return buddyList.get(position).getId();
	}

	/**
	 * Holds the row's child views once they are looked up, so a recycled row skips the
	 * findViewById calls.
	 */
	private static class ViewHolder {
		TextView userName;
		TextView statusMessage;
		ImageView status;
		ImageView profile;
		TextView chatCount;
		TextView textViewMsgTime;
		RoundedImageView imageUserOnline;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflator.inflate(R.layout.custom_buddylist_count_item, null);
			holder.userName = convertView
					.findViewById(R.id.textViewUserName);
			holder.statusMessage = convertView
					.findViewById(R.id.textViewStatusMessage);
			holder.status = convertView
					.findViewById(R.id.imageViewStatusIcon);
			holder.profile = convertView
					.findViewById(R.id.imageViewUserAvatar);
			holder.chatCount = convertView
					.findViewById(R.id.textViewChatCount);
			holder.textViewMsgTime = convertView
					.findViewById(R.id.textViewMsgTime);

            holder.imageUserOnline = convertView.findViewById(R.id.imageUserOnline);
			convertView.setTag(holder);
		} else {
			// A reused row already carries its holder from the branch above, set when that row was
			// first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		final SingleUserChatCount user = buddyList.get(position);
		if (user != null) {
			holder.userName.setText(user.getName());
			try {
				// LAST_MSG has the form "<text>#<timestamp>"; the text may hold "#" itself, so the
				// last "#" ends it.
				holder.statusMessage.setText(user.getLAST_MSG().toString()
						.substring(0, user.getLAST_MSG().lastIndexOf('#')));

				// LAST_MSG "Hi#1400000000" gives "Hi" and the timestamp 1400000000. With no "#",
				// the substring above throws, and a time that is not a number makes parseLong throw;
				// the handler below then blanks the message and shows "00:00".
				String time = user.getLAST_MSG().toString().substring(user.getLAST_MSG().lastIndexOf('#') + 1);

				long timestamp = Long.parseLong(time);
				// The parsed number goes through Utils.correctTimestamp before
				// Utils.convertTimestampToDate formats it for display.
				timestamp = Utils.correctTimestamp(timestamp);
				holder.textViewMsgTime.setText(Utils.convertTimestampToDate(timestamp));
			} catch (IndexOutOfBoundsException | NumberFormatException e) {
				holder.statusMessage.setText("");
				holder.textViewMsgTime.setText("00:00");
			}
			// The default avatar is used when the profile value is empty, is the literal text
			// "null", or contains "noavatar"; any other value is treated as an image URL.
			if (user.getProfile().equalsIgnoreCase("")
					|| user.getProfile().equalsIgnoreCase("null")
					|| user.getProfile().contains("noavatar")) {

				androidQuery.id(holder.profile).image(mContext.getResources().getDrawable(
						R.drawable.default_avatar));
			} else {

				// The two true arguments let AQuery use its memory cache and its file cache for
				// this URL.
				androidQuery.id(holder.profile).image(
						user.getProfile(), true, true);
			}
			// A positive count shows the badge with the number; zero or less hides it with
			// INVISIBLE, which keeps its space so the row layout does not shift.
			if (user.getCHATCOUNT() > 0) {
				holder.chatCount.setVisibility(View.VISIBLE);
				holder.chatCount.setText(String.valueOf(user.getCHATCOUNT()));
                holder.userName.setTypeface(null, Typeface.BOLD);
                holder.statusMessage.setTypeface(null, Typeface.BOLD);

                holder.textViewMsgTime.setTextColor(Color.parseColor("#6DB1CF"));
                holder.userName.setTextColor(Color.parseColor("#3A3A3A"));
                holder.statusMessage.setTextColor(Color.parseColor("#5E5E5E"));

            } else {
				holder.chatCount.setVisibility(View.INVISIBLE);
                holder.userName.setTypeface(null, Typeface.NORMAL);
                holder.statusMessage.setTypeface(null, Typeface.NORMAL);

                holder.textViewMsgTime.setTextColor(Color.parseColor("#BFBFBF"));
                holder.userName.setTextColor(Color.parseColor("#6F6F6F"));
                holder.statusMessage.setTextColor(Color.parseColor("#BFBFBF"));

            }
			// The status is trimmed and must match in lowercase, so " away " shows the away icon
			// while "Away" falls to the default. Only "available" shows the online marker;
			// "invisible" shares the offline icon, and unknown values get the available icon
			// without the marker.
			switch (user.getStatus().trim())
            {
                case "available":
                    holder.status.setImageResource(R.drawable.ic_user_available);
					holder.imageUserOnline.setVisibility(View.VISIBLE);
					break;
                case "away":
                    holder.status.setImageResource(R.drawable.ic_user_away);
					holder.imageUserOnline.setVisibility(View.INVISIBLE);
					break;
                case "busy":
                    holder.status.setImageResource(R.drawable.ic_user_busy);
					holder.imageUserOnline.setVisibility(View.INVISIBLE);
					break;
                case "offline":
                    holder.status.setImageResource(R.drawable.ic_user_offline);
					holder.imageUserOnline.setVisibility(View.INVISIBLE);
					break;
                case "invisible":
                    holder.status.setImageResource(R.drawable.ic_user_offline);
					holder.imageUserOnline.setVisibility(View.INVISIBLE);
					break;
                default:
                    holder.status.setImageResource(R.drawable.ic_user_available);
					holder.imageUserOnline.setVisibility(View.INVISIBLE);
					break;
            }

		}
		return convertView;
	}
}
