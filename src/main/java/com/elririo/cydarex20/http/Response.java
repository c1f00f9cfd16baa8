/*
 * Status code and body text returned by HttpRequestAPI's get and post methods.
 */
package com.elririo.cydarex20.http;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class Response {

    private int responseCode;

    private String result;
}
