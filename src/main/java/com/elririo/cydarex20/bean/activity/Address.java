package com.elririo.cydarex20.bean.activity;

import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A place: longitude, latitude, its name and the city.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Address implements Serializable {
    private double lng;
    private double lat;
    private String addr;
    private String city;

    /** The place's name as the lists show it (the address). */
    public String getLabel() {
        return addr;
    }
}
