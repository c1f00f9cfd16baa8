package com.elririo.cydarex20.bean.user;

import lombok.Data;

@Data
public class ETicket {
    private String name;
    private String qrcode;
    private long start;
}
