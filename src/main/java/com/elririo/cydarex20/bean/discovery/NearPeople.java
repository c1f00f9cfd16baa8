package com.elririo.cydarex20.bean.discovery;

import java.util.List;
import lombok.Data;

@Data
public class NearPeople {
    private int id;
    private String alias;
    private String logo;
    private String gender;
    private int state;
    private int level;
    private int follow;
    private double distance;
    private String create_time;
    private List<String> tagList;
}
