/*
 * Lombok data holder pairing the left and right LogoInfo enabled for a user.
 */
package com.elririo.cydarex20.bean.user;

import lombok.Data;

@Data
public class UserEnabledLogo {
    private LogoInfo left;
    private LogoInfo right;
}
