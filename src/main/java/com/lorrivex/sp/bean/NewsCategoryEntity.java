/*
 * One news category: a boxed Long ID that stays null until set, and its display name.
 */
package com.lorrivex.sp.bean;

/**
 * 新闻分类
 */
public class NewsCategoryEntity {

	private Long id; // 分类ID
	private String name; // 分类名称

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
