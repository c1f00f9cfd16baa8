package com.elririo.cydarex20.bean.common;

import java.io.Serializable;
import lombok.Data;

@Data
public class BootPageResponse implements Serializable {
    private BootPage current;
}
