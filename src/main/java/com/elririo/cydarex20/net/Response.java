/*
 * Status code and body pair; Lombok generates the constructor, getters, equality and toString,
 * with no setters.
 */
package com.elririo.cydarex20.net;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
public class Response implements ApiResponse {
    private int responseCode;
    private String result;
}
