package com.elririo.cydarex20.bean.user;

import lombok.Data;

/**
 * The P2P server a login hands out; GlobalVar keeps a copy (clone).
 */
@Data
public class P2PServerConfig implements Cloneable, java.io.Serializable {

    @Override
    public P2PServerConfig clone() {
        try {
            return (P2PServerConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
