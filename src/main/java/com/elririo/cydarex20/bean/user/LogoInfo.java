package com.elririo.cydarex20.bean.user;

import java.io.Serializable;
import lombok.Data;

@Data
public class LogoInfo implements Serializable {
    private String logo32;
    private String logo64;
    private String logo100;
}
