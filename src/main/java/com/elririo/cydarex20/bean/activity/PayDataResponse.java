/*
 * Holds request and return_url strings, both empty by default, with Lombok accessors, equality and
 * toString.
 */
package com.elririo.cydarex20.bean.activity;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class PayDataResponse {
    @Setter
    @Getter
    private String request = "";
    @Setter
    @Getter
    private String return_url = "";
}
