package com.lorrivex.sp.bean;

/**
 * 上游企业属性（键值对）
 */
public class UpperPropertyInfo extends CompanyPropertyInfo {
}
