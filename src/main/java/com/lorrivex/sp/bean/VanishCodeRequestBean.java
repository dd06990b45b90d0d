/*
 * Groups several VanishActivateCodeRequest entries under one billses list, which stays null until
 * setBillses is called.
 */
package com.lorrivex.sp.bean;

import java.util.List;

public class VanishCodeRequestBean {
	private List<VanishActivateCodeRequest>  billses;

	public List<VanishActivateCodeRequest> getBillses() {
		return billses;
	}

	public void setBillses(List<VanishActivateCodeRequest> billses) {
		this.billses = billses;
	}
	
}
