package com.soltadex.components.jomsocial;

/** The groups search of the search screen: JomFriendAutoSearchFragment for groups. */
public class JomGroupAutoSearchFragment extends JomFriendAutoSearchFragment {

    public JomGroupAutoSearchFragment() {
        setType("groups");
    }
}
