/*
 * Holds one batch record keyed by a code number, carrying a product name, a pick date, two
 * timestamps held as long values and a list of image entries. It only stores values, and
 * GetBacthCcInfoResponse carries an instance as its result data.
 */
package com.lorrivex.sp.bean;

import java.util.List;

/**
 * 彩码批次信息
 *
 */
public class BatchCcInfoEntity {

    /**
     * These string fields start as empty strings, so their getters return "" rather than null
     * until a setter stores null; id has no default and starts null.
     */
    private String ccNo = "";
    private String productName = "";

    private String id;

    private String pickDate = "";

    /**
     * Both timestamps are primitive longs, so an unset value reads as 0 rather than null.
     */
    private long insertDateByLong;

    private long updateDateByLong;

    /**
     * Stays null until setImgInfoList is called, so callers that iterate the list must check for
     * null first.
     */
    private List<BatchCcImgInfoEntity> imgInfoList = null;

    public String getCcNo() {
        return ccNo;
    }

    public void setCcNo(String ccNo) {
        this.ccNo = ccNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPickDate() {
        return pickDate;
    }

    public void setPickDate(String pickDate) {
        this.pickDate = pickDate;
    }

    public long getInsertDateByLong() {
        return insertDateByLong;
    }

    public void setInsertDateByLong(long insertDateByLong) {
        this.insertDateByLong = insertDateByLong;
    }

    public long getUpdateDateByLong() {
        return updateDateByLong;
    }

    public void setUpdateDateByLong(long updateDateByLong) {
        this.updateDateByLong = updateDateByLong;
    }

    public List<BatchCcImgInfoEntity> getImgInfoList() {
        return imgInfoList;
    }

    public void setImgInfoList(List<BatchCcImgInfoEntity> imgInfoList) {
        this.imgInfoList = imgInfoList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
