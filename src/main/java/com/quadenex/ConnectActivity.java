package com.quadenex;

import java.util.ArrayList;

/**
 * The live screen's lists of live users (all of them, and those available), which LiveConstant
 * reads. Only the lists for now: the screen itself comes with the live-calls issue (12).
 */
public class ConnectActivity {

    public static ArrayList<LiveUser> arrLiveUser = new ArrayList<LiveUser>();
    public static ArrayList<LiveUser> arrLiveUserId = new ArrayList<LiveUser>();
}
