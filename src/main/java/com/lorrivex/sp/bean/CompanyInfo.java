/*
 * Holds a company's identity, image URLs, profile, property list, goods list, qualification list,
 * code number, delete flag and release date. CompanyDetailResponse carries it as result data, and
 * the object itself only stores values.
 */
package com.lorrivex.sp.bean;

import java.util.List;

/**
 * @Description 公司信息
 *
 */
public class CompanyInfo {

	/**
	 * The four identity strings start as "", so they read as empty strings rather than null until
	 * a setter stores null.
	 */
	private String id="";    //公司ID
	private String name="";    //公司名称
	private String imgCompressUrl="";    //公司压缩的二维码
	private String imgFullUrl="";    //公司全尺寸的二维码
	/**
	 * Object and list fields have no default and stay null until set, so callers that iterate
	 * propertyInfoList, lstGoods or lstQualification must check for null.
	 */
	private ProfileVO profile;
	private List<CompanyPropertyInfo> propertyInfoList;

	/**
	 * The element type is the inner class declared in CompanyDetailResponse, which ties this bean
	 * to that class.
	 */
	private List<CompanyDetailResponse.GoodsVO> lstGoods;
	private List<QualificationVO> lstQualification;
	/**
	 * Starts as "", like the identity strings.
	 */
	private String ccNo = "";
    /**
     * These are primitive fields, so unset values read as 0.
     */
    private int delFlg;
    private long releaseDate;


    public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgCompressUrl() {
		return imgCompressUrl;
	}

	public void setImgCompressUrl(String imgCompressUrl) {
		this.imgCompressUrl = imgCompressUrl;
	}

	public String getImgFullUrl() {
		return imgFullUrl;
	}

	public void setImgFullUrl(String imgFullUrl) {
		this.imgFullUrl = imgFullUrl;
	}

	public ProfileVO getProfile() {
		return profile;
	}

	public void setProfile(ProfileVO profile) {
		this.profile = profile;
	}

	public List<CompanyPropertyInfo> getPropertyInfoList() {
		return propertyInfoList;
	}

	public void setPropertyInfoList(List<CompanyPropertyInfo> propertyInfoList) {
		this.propertyInfoList = propertyInfoList;
	}

	public List<CompanyDetailResponse.GoodsVO> getLstGoods() {
		return lstGoods;
	}

	public void setLstGoods(List<CompanyDetailResponse.GoodsVO> lstGoods) {
		this.lstGoods = lstGoods;
	}

	public List<QualificationVO> getLstQualification() {
		return lstQualification;
	}

	public void setLstQualification(List<QualificationVO> lstQualification) {
		this.lstQualification = lstQualification;
	}

	public String getCcNo() {
		return ccNo;
	}

	public void setCcNo(String ccNo) {
		this.ccNo = ccNo;
	}

    public int getDelFlg() {
        return delFlg;
    }

    public void setDelFlg(int delFlg) {
        this.delFlg = delFlg;
    }

    public long getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(long releaseDate) {
        this.releaseDate = releaseDate;
    }

}
