package com.elririo.cydarex20.bean.user;

import android.widget.TextView;
import lombok.Data;

@Data
public class Tag {
    private int id;
    private String tag;
    private boolean selected;
    private TextView tvTag;
}
