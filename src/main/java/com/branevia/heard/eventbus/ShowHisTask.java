package com.branevia.heard.eventbus;

import java.util.ArrayList;
import java.util.List;

/** EventBus event: Shows the play history pages. */
public class ShowHisTask {
    public ArrayList<Integer> pages = new ArrayList<>();
}
