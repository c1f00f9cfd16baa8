/*
 * Describes one row of a sectioned list, either a header (SECTION) or an entry (ITEM); Lombok
 * @Data supplies the two-argument constructor and accessors.
 */
package com.elririo.cydarex20.ui.othersinfo;

import lombok.Data;

@Data
public class Item {

    public static final int ITEM = 0;
    public static final int SECTION = 1;
    public final int type;
    public final Object value;
    public int sectionPosition;
    public int listPosition;

}
