package com.elririo.cydarex20.bean.user;

import java.io.Serializable;

import lombok.Data;

@Data
public class FeeLogo implements Serializable {
    private int id;
    private double fee;
    private int available_day;
    private long create_time;
}
