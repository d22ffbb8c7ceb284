/*
 * Holds a topic's id and name, plus an in-memory flag for picking it in a list.
 */
package com.branevia.heard.model.bean;


/** A resource topic (tag) that a user can follow. */
public class ResTopicBean {
    private Long id;
    private String topic_name;
    /**
     * select defaults to false; setSelect toggles it to mark the topic as picked.
     */
    private boolean select;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }

    public String getTopic_name() { return topic_name; }
    public void setTopic_name(String topic_name) { this.topic_name = topic_name; }

    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
