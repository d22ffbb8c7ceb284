package com.branevia.heard.model.bean;

/** An object storage bucket that uploads go to, and the domain that serves what is stored in it. */
public class BucketBean {
    private String bucket_name;
    private String endpoint;
    private String access_domain;

    public String getBucket_name() { return bucket_name; }
    public void setBucket_name(String bucket_name) { this.bucket_name = bucket_name; }

    public String getEndpoint() { return endpoint; }
    public void setEndpoint(String endpoint) { this.endpoint = endpoint; }

    public String getAccess_domain() { return access_domain; }
    public void setAccess_domain(String access_domain) { this.access_domain = access_domain; }
}
