package com.branevia.heard.eventbus;

/** EventBus event: A family member was removed. */
public class RemoveFamilyMemSuccess {
}
