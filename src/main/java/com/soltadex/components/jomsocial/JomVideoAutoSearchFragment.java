package com.soltadex.components.jomsocial;

/** The videos search of the search screen: JomFriendAutoSearchFragment for videos. */
public class JomVideoAutoSearchFragment extends JomFriendAutoSearchFragment {

    public JomVideoAutoSearchFragment() {
        setType("videos");
    }
}
