package com.elririo.cydarex20.bean.user;

import lombok.Data;

@Data
public class FeeLogo {
    private int id;
    private double fee;
    private int available_day;
    private long create_time;
}
