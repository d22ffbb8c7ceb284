/*
 * Supplies the search keywords and application text typed on the screen, and receives organisation
 * search results, error messages, and the general and user-specific topic tag lists.
 */
package com.branevia.heard.view;

import com.branevia.heard.model.bean.OrgSearchBean;
import com.branevia.heard.model.bean.ResTopicBean;
import java.util.List;

/** Finds organisations by name and applies to join one. */
public interface SearchOrgView extends AppView {
    String getKeyWrods();
    String getApplyWrods();
    void searchListSuccess(List<OrgSearchBean> beanList);
    void showErrorMsg(String msg);
    void getTagsListSuccess(List<ResTopicBean> beanList);
    void getUserTagsListSuccess(List<ResTopicBean> beanList);
}
