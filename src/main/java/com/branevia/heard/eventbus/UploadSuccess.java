package com.branevia.heard.eventbus;

/** EventBus event: A local file was uploaded. */
public class UploadSuccess {
}
