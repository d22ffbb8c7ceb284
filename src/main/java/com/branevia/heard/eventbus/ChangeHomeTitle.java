package com.branevia.heard.eventbus;

import com.branevia.heard.model.network.SpecialParam;

/** EventBus event: The organisation's special title and icon changed; null specialParam means the default title. */
public class ChangeHomeTitle {
    public SpecialParam specialParam;
}
