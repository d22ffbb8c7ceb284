package com.branevia.heard.eventbus;

import com.branevia.heard.utils.rxjava.response.FamilyResResponse;

/** EventBus event: Opens a folder of family resources. */
public class NextDirectory {
    public FamilyResResponse.DataBean.ClassifyListBean item;
}
