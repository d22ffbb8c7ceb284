package com.branevia.heard.eventbus;

/** EventBus event: WeChat reported a payment as done. */
public class WxPaySuccess {
}
