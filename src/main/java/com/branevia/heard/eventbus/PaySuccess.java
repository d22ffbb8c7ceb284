package com.branevia.heard.eventbus;

/** EventBus event: A payment went through. */
public class PaySuccess {
}
