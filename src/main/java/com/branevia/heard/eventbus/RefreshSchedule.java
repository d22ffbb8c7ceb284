package com.branevia.heard.eventbus;

/** EventBus event: The series' play schedules were replaced. */
public class RefreshSchedule {
}
