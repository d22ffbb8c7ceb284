package com.branevia.heard.model.bean;

/** How to reach the MQTT broker: its address, the access key, the client id and the password. */
public class MqttTokenBean {
    private String ak;
    private String broker;
    private String client_id;
    private String password;

    public String getAk() { return ak; }
    public void setAk(String ak) { this.ak = ak; }

    public String getBroker() { return broker; }
    public void setBroker(String broker) { this.broker = broker; }

    public String getClient_id() { return client_id; }
    public void setClient_id(String client_id) { this.client_id = client_id; }

    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}
