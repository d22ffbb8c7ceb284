package com.branevia.heard.eventbus;

/** EventBus event: Another top-up amount was chosen. */
public class ChooseAnotherMoney {
    public int position;
}
