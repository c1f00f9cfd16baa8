/*
 * Lombok data holder for a logo, a name and a tribe id.
 */
package com.elririo.cydarex20.bean.activity;

import lombok.Data;

@Data
public class StarMem {
                    String logo;
			String name;
			long tribeId;

}
