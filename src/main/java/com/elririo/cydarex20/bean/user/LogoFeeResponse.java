package com.elririo.cydarex20.bean.user;

import java.util.List;
import lombok.Data;

@Data
public class LogoFeeResponse {
    private List<FeeLogo> logoFee;
}
