package com.branevia.heard.model.bean;

import java.io.Serializable;

/** Common base of the beans that Gson reads from the server and the speakers. */
public class BaseBean implements Serializable {
}
