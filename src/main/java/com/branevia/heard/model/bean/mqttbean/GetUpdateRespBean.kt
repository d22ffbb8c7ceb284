package com.branevia.heard.model.bean.mqttbean

/**
 * A speaker's firmware update report (/status/update); handed on as it came, nothing reads its
 * fields.
 */
class GetUpdateRespBean
