/*
 * A Serializable request that carries a single code number, which defaults to "" rather than null.
 */
package com.lorrivex.sp.bean;

import java.io.Serializable;

public class GetBatchCcInfoRequest implements Serializable {

    private static final long serialVersionUID = 4550406548504972621L;

    private String ccNo = "";

    public String getCcNo() {
        return ccNo;
    }

    public void setCcNo(String ccNo) {
        this.ccNo = ccNo;
    }
}
