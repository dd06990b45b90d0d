package com.lorrivex.sp.bean;

/**
 * 商品属性（键值对）
 */
public class GoodPropertyInfo extends CompanyPropertyInfo {
}
