package com.lorrivex.sp.bean;

import java.util.List;

/**
 * @Description 公司信息
 *
 */
public class CompanyInfo {

	/**
	 * The four string fields and ccNo start as "", so their getters return null only if a setter
	 * passes null.
	 */
	private String id="";    //公司ID
	private String name="";    //公司名称
	private String imgCompressUrl="";    //公司压缩的二维码
	private String imgFullUrl="";    //公司全尺寸的二维码
	/**
	 * profile and all three lists start null. Callers must null-check before use.
	 */
	private ProfileVO profile;
	private List<CompanyPropertyInfo> propertyInfoList;

	/**
	 * Elements are CompanyDetailResponse.GoodsVO, an inner type, so each one is bound to an
	 * enclosing CompanyDetailResponse instance.
	 */
	private List<CompanyDetailResponse.GoodsVO> lstGoods;
	private List<QualificationVO> lstQualification;
	private String ccNo = "";
    /**
     * delFlg is an int and releaseDate a long. Both read 0 until set, so an unset value cannot be
     * told apart from an explicit 0.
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
