package com.lorrivex.sp.bean;

import java.util.List;

public class VanishCodeRequestBean {
	/**
	 * Null until set. The caller's list is kept by reference, not copied.
	 */
	private List<VanishActivateCodeRequest>  billses;

	public List<VanishActivateCodeRequest> getBillses() {
		return billses;
	}

	public void setBillses(List<VanishActivateCodeRequest> billses) {
		this.billses = billses;
	}
	
}
