/*
 * Lombok-generated data bean for one recording file's details and selection state.
 */
package com.elririo.cydarex20.custom.record;

import lombok.Data;

@Data
public class RecordFile {
	private String fileName;
	private String fileLength;
	private String timeLength;
	private String timeDate;
	private String filePath;
	private boolean bSelect;
}
