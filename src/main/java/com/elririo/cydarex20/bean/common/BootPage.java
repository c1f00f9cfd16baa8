package com.elririo.cydarex20.bean.common;

import java.io.Serializable;
import lombok.Data;

/**
 * A boot picture and the time span it is shown in.
 */
@Data
public class BootPage implements Serializable {
    private long startTime;
    private long endTime;
    private String img720x1280;
    private String img1080x1920;
}
