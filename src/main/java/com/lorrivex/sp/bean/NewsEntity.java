/*
 * Holds one news item as plain mutable state. Each private field is read and written only through
 * its own getter and setter, with no checks or defaults, so every field starts as null except
 * releaseDateByLong, which starts at 0. The item refers to its category through a
 * NewsCategoryEntity object. The release date is kept twice: as text in releaseDate and as a
 * number in releaseDateByLong. Nothing here keeps those two in step.
 */
package com.lorrivex.sp.bean;

public class NewsEntity {
	private String id; //Id
	/**
	 * The category is held by reference, so getNewsCategoryEntity returns the same object that was
	 * passed to the setter, and changes made through either one show in both.
	 */
	private NewsCategoryEntity newsCategoryEntity; //新闻分类
	private String title; //标题
	private String summary; //概要
	private String resouce; //来源
	/**
	 * Both ordering keys are Strings, so comparing them directly orders them character by
	 * character; for example "10" sorts before "9".
	 */
	private String orderByOfList; //列表排序
	private String orderByOfRecommend; //推荐排序
	private String url; //URL
	private String imgOriginPath; //图片原始路径
	private String imgCompressPath; //图片压缩路径
	private String topicFlg; //置顶标志
	private String releaseDate; //发布日期
	/**
	 * commentNum is a boxed Long and can be null when it was never set, so unboxing it to long
	 * would throw NullPointerException.
	 */
	private Long commentNum; //评论次数
	/**
	 * releaseDateByLong is the numeric release date and reads 0 when it was never set.
	 * setReleaseDate does not update it, so whoever fills the entity must set both.
	 */
	private long releaseDateByLong;	
	private String state;//状态
	private String content;//内容
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public NewsCategoryEntity getNewsCategoryEntity() {
		return newsCategoryEntity;
	}
	public void setNewsCategoryEntity(NewsCategoryEntity newsCategoryEntity) {
		this.newsCategoryEntity = newsCategoryEntity;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getResouce() {
		return resouce;
	}
	public void setResouce(String resouce) {
		this.resouce = resouce;
	}
	public String getOrderByOfList() {
		return orderByOfList;
	}
	public void setOrderByOfList(String orderByOfList) {
		this.orderByOfList = orderByOfList;
	}
	public String getOrderByOfRecommend() {
		return orderByOfRecommend;
	}
	public void setOrderByOfRecommend(String orderByOfRecommend) {
		this.orderByOfRecommend = orderByOfRecommend;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImgOriginPath() {
		return imgOriginPath;
	}
	public void setImgOriginPath(String imgOriginPath) {
		this.imgOriginPath = imgOriginPath;
	}
	public String getImgCompressPath() {
		return imgCompressPath;
	}
	public void setImgCompressPath(String imgCompressPath) {
		this.imgCompressPath = imgCompressPath;
	}
	public String getTopicFlg() {
		return topicFlg;
	}
	public void setTopicFlg(String topicFlg) {
		this.topicFlg = topicFlg;
	}
	public String getReleaseDate() {
		return releaseDate;
	}
	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}
	public Long getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(Long commentNum) {
		this.commentNum = commentNum;
	}
	public long getReleaseDateByLong() {
		return releaseDateByLong;
	}
	public void setReleaseDateByLong(long releaseDateByLong) {
		this.releaseDateByLong = releaseDateByLong;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	

}
