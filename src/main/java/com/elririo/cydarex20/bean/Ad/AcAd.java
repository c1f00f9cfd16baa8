/*
 * Lombok-generated data holder pairing a link URL with a title and a picture.
 */
package com.elririo.cydarex20.bean.Ad;

import lombok.Data;

@Data
public class AcAd {
    private String linkUrl;
    private String title;
    private String picture;
}
