/*
 * Gives the form's entries (name, area, address, logo path and industry) and receives the result
 * of creating the organisation and of uploading the logo. It also receives the industry, area and
 * topic lists that fill the form's choices.
 */
package com.branevia.heard.view;

import com.branevia.heard.model.bean.DictsBean;
import com.branevia.heard.model.bean.ResTopicBean;
import com.branevia.heard.model.bean.databasebean.AreaBean;
import java.util.List;

/** The create organisation screen: name, area, address, logo, industry and topics. */
public interface OrgCreateView extends AppView {
    String getOrgName();
    AreaBean getArea();
    String getAddress();
    String getIconPath();
    DictsBean getIndustry();
    void createOrgSuccess(Long org_id);
    void createOrgFail(String message);
    void upLoadIconSuccess(String url);
    void upLoadIconFail(String message);
    void getIndustrySuccess(List<DictsBean> list);
    void getAreaSuccess(List<AreaBean> list);
    void getTagsListSuccess(List<ResTopicBean> list);
    void getUserTagsListSuccess(List<ResTopicBean> list);
}
