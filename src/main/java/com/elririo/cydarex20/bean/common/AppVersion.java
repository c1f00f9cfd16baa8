package com.elririo.cydarex20.bean.common;

import java.io.Serializable;
import lombok.Data;

/**
 * Answer of the version check; server_url is the API base.
 */
@Data
public class AppVersion implements Serializable {
    private String version_string;
    private String download_url;
    private String server_url;
    private String remark;
    private int is_current;
    private int update_force;
}
