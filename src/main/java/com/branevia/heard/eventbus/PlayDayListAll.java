package com.branevia.heard.eventbus;

import java.util.ArrayList;
import java.util.List;

/** EventBus event: Plays every resource of a day list, by resource id. */
public class PlayDayListAll {
    public List<String> ids = new ArrayList<>();
}
