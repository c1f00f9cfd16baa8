/*
 * Plain Lombok data holder pairing a primitive topic id with its title.
 */
package com.elririo.cydarex20.bean.topic;

import lombok.Data;

@Data
public class SimpleTopic {
    private long id;
    private String title;

}
