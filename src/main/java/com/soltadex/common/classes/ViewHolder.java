/*
 * Plain holder of view references for one list row, with no behaviour of its own.
 * SmartListAdapterWithHolder attaches a new one as the tag of each freshly inflated row view and
 * hands it to the screen's ItemView with the row.
 */
package com.soltadex.common.classes;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltadex.components.jomsocial.SquareImageView;
import com.soltadex.customviews.AnimatedGifImageView;
import com.soltadex.customviews.RoundedImageView;
import com.soltadex.customviews.SoltadexTextView;

/**
 * The views of one list row, kept on the row by SmartListAdapterWithHolder; each screen's
 * ItemView fills the fields it uses.
 */
public class ViewHolder {
    /**
     * Every field is null in a new holder and keeps what an ItemView stored for as long as the
     * adapter reuses that row view for the same layout, so a set field refers to a view of this
     * row.
     */
    public ImageView btnAddCriteria;
    public CardView cv;
    public LinearLayout cv1;
    public ImageView friendmemberImageRound;
    public ImageView friendmemberimgOnlineStatus;
    public SoltadexTextView friendmembertxtName;
    public ImageView imgAddAsFriend;
    /**
     * Fields use the app's own view classes, such as RoundedImageView here and SoltadexTextView
     * below, so a layout view stored in one must be cast to that exact type or a
     * ClassCastException follows.
     */
    public RoundedImageView imgFriend;
    public ImageView imgGroupAvatar;
    public RoundedImageView imgGrpProfile;
    public AnimatedGifImageView ivAnim;
    public RelativeLayout layAddFriend;
    public LinearLayout lnrFriend;
    public LinearLayout lnrGroupItem;
    public LinearLayout lnrGroupPending;
    public LinearLayout lnrProfile;
    public ImageView peopleImage;
    public ImageView peopleStatus;
    public SoltadexTextView peopletxtName;
    public SoltadexTextView peopletxtmutualfriends;
    public SquareImageView pictureCover;
    public RelativeLayout relGroup;
    public RelativeLayout rvTitleRow;
    public SoltadexTextView tvCondition;
    public TextView tvGroupCategory;
    public TextView tvGroupFollow;
    public TextView tvGroupName;
    public SoltadexTextView tvValue;
    public SoltadexTextView txtCountry;
    public SoltadexTextView txtCriteriaName;
    public SoltadexTextView txtFindMemDistanceGPS;
    public SoltadexTextView txtGroupDescription;
    public SoltadexTextView txtGroupDiscussion;
    public SoltadexTextView txtGroupMember;
    public SoltadexTextView txtGroupPendingAccept;
    public SoltadexTextView txtGroupPendingReject;
    public SoltadexTextView txtGroupTitle;
    public SoltadexTextView txtGroupWallPost;
    public SoltadexTextView txtSearchCountry;
}
