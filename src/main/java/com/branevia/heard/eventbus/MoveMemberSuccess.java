package com.branevia.heard.eventbus;

/** EventBus event: Members were moved between departments. */
public class MoveMemberSuccess {
}
