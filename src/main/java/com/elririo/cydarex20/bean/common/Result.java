/*
 * Pairs a String result with a typed value, through Lombok-generated accessors.
 */
package com.elririo.cydarex20.bean.common;

import lombok.Data;

@Data
public class Result<T> {
    private String result;
    private T value;
}
