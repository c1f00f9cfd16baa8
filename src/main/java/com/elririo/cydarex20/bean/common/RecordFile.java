/*
 * Mutable entry whose file details are all Strings, plus a bSelect flag, with accessors from
 * Lombok.
 */
package com.elririo.cydarex20.bean.common;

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
