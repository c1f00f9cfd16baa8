package com.elririo.cydarex20.bean.user;

import com.elririo.cydarex20.bean.common.Page;
import java.util.List;
import lombok.Data;

@Data
public class LocationRecommendResponse {
    private List<MapUser> mapUserList;
    private Page<DetailUser> pageInfo;
}
