/*
 * Vote option with Lombok accessors; unlike BaseVoteOpt, it is not Serializable.
 */
package com.elririo.cydarex20.bean.thread;

import lombok.Data;

/**
 * @description 投票选项
 */
@Data
public class SimpleVoteOpt {
    private long id;
    private String description;
}
