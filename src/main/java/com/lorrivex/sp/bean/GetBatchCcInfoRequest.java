package com.lorrivex.sp.bean;

import java.io.Serializable;

public class GetBatchCcInfoRequest implements Serializable {

    private static final long serialVersionUID = 4550406548504972621L;

    /**
     * Defaults to "", so an unset code reads as empty, not null.
     */
    private String ccNo = "";

    public String getCcNo() {
        return ccNo;
    }

    public void setCcNo(String ccNo) {
        this.ccNo = ccNo;
    }
}
