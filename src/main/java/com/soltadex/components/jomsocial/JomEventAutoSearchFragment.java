package com.soltadex.components.jomsocial;

/** The events search of the search screen: JomFriendAutoSearchFragment for events. */
public class JomEventAutoSearchFragment extends JomFriendAutoSearchFragment {

    public JomEventAutoSearchFragment() {
        setType("events");
    }
}
