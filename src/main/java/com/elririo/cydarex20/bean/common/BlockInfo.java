package com.elririo.cydarex20.bean.common;

import java.io.Serializable;
import lombok.Data;

@Data
public class BlockInfo implements Serializable {
    private String name;
    private String iconUrl;
    private String linkUrl;
    private int type;
    private int status;
}
