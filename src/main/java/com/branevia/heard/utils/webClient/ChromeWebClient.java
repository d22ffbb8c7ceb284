package com.branevia.heard.utils.webClient;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.zennetra.utillib.log.EasyLog;

/**
 * Chrome client of the app's web pages: the pages' console messages go to the log.
 */
public class ChromeWebClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        EasyLog.t("WEB").debug(message.message(),
                message.sourceId() + ":" + message.lineNumber());
        return true;
    }
}
