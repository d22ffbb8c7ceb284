package com.branevia.heard.eventbus;

/** EventBus event: The current organisation changed; pages showing org data reload. */
public class ChangeOrg {
}
