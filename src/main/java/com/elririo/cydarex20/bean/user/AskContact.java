/*
 * Serializable wrapper for one result string; its only constructor takes that string.
 */
package com.elririo.cydarex20.bean.user;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class AskContact implements Serializable {
    String askResult;
}
