/*
 * A serializable Lombok bean that pairs a numeric id with type and data strings.
 */
package com.elririo.cydarex20.bean.live;

import java.io.Serializable;

import lombok.Data;

@Data
public class RelateData implements Serializable {
	long relateId;
	String relateType = "";
	String relateData = "";
}
