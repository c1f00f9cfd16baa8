/*
 * Lombok data holder for screen width, height and device model; the model defaults to an empty
 * string.
 */
package com.elririo.cydarex20.bean.deivce;

import lombok.Data;

@Data
public class ClientInfo {
    /**
     * 设备宽度
     */
    int width;
    /**
     * 设备高度
     */
    int height;
    /**
     * 设备型号
     */
    String device="";
}
