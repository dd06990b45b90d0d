/*
 * Collects the parameters for a templated query and renders them in toString as a single
 * ampersand-joined string, with every key prefixed by param. All string fields start empty. Paging
 * starts at page 1 with 15 rows per page, so a caller that sets only the filters still gets the
 * first page of 15.
 */
package com.lorrivex.sp.bean;

/**
 * 模版参数
 */
public class TemplateParam {
	private String database = ""; // 查询数据库
	private String typeCode = ""; // 商品类型代码
	private String rootCode = ""; // 分类根据代码
	private String typeEngName = ""; // 类型英文名称
	private String ccurl = ""; // 二维码URL
	private String ccno = ""; // 二维码编号
	/**
	 * setPageSize stores any int unchecked, including zero and negative values; the value 15
	 * applies only when the setter is never called.
	 */
	private int pageSize = 15; // 每页条数
	/**
	 * pageNo defaults to 1 and, like pageSize, setPageNo stores whatever int it is given.
	 */
	private int pageNo = 1; // 页码
	private String dateFormat = ""; // 日期格式化
	private String searchWord = ""; // 查询关键字
	private String memberNo = ""; // 会员代号
	private String acticleIndex = ""; //待查询文章主键
	private String categoryId = ""; //分类ID
	
	public String getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
	public String getTypeEngName() {
		return typeEngName;
	}
	public void setTypeEngName(String typeEngName) {
		this.typeEngName = typeEngName;
	}
	public String getCcurl() {
		return ccurl;
	}
	public void setCcurl(String ccurl) {
		this.ccurl = ccurl;
	}
	public String getCcno() {
		return ccno;
	}
	public void setCcno(String ccno) {
		this.ccno = ccno;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getPageNo() {
		return pageNo;
	}
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	public String getDateFormat() {
		return dateFormat;
	}
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
	public String getSearchWord() {
		return searchWord;
	}
	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}
	public String getMemberNo() {
		return memberNo;
	}
	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}
	public String getRootCode() {
		return rootCode;
	}
	public void setRootCode(String rootCode) {
		this.rootCode = rootCode;
	}
	public String getActicleIndex() {
		return acticleIndex;
	}
	public void setActicleIndex(String acticleIndex) {
		this.acticleIndex = acticleIndex;
	}
	public String getDatabase() {
		return database;
	}
	public void setDatabase(String database) {
		this.database = database;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	/**
	 * Emits the fields in declaration order, database first and categoryId last, joined by "&". A
	 * new instance yields
	 * param.database=&param.typeCode=&param.rootCode=&param.typeEngName=&param.ccurl=&param.ccno=&param.pageSize=15&param.pageNo=1&param.dateFormat=&param.searchWord=&param.memberNo=&param.acticleIndex=&param.categoryId=.
	 * A field set to null appears as the text null, because Java string concatenation prints null
	 * that way.
	 */
	@Override
	public String toString() {
		return "param.database="+database+"&param.typeCode="+typeCode+"&param.rootCode="+rootCode+"&param.typeEngName="+typeEngName+"&param.ccurl="+ccurl+"&param.ccno="+ccno+"&param.pageSize="+pageSize+"&param.pageNo="+pageNo+"&param.dateFormat="+dateFormat+"&param.searchWord="+searchWord+"&param.memberNo="+memberNo+"&param.acticleIndex="+acticleIndex+"&param.categoryId="+categoryId;
	}
}
