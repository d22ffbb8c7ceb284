package com.branevia.heard.eventbus;

/** EventBus event: A borrow went through; lists showing borrow state refresh. */
public class BorrowSuccess {
}
