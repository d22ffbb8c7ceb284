package com.branevia.heard.view;

import com.branevia.heard.model.bean.IdStringBean;

/** A recording being uploaded and saved as a resource. */
public interface RecordView extends AppView {
    String getVodPath();
    void upLoadVodSuccess(String result);
    void upLoadVodFail(String tips);
    void uploadProgress(Long uploaded, Long total);
    void saveResSuccess(IdStringBean bean);
    void saveResFail(String tips);
}
