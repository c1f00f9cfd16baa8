package com.elririo.cydarex20.bean.user;

import lombok.Data;

@Data
public class LiveLogo {
    private int enable;
    private int expired;
    private double replaceFee;
    private int replaceTimeRemain;
    private LogoInfo logoInfo;
}
