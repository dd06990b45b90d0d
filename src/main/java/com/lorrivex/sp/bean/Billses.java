/*
 * Wraps a single list of VanishCodeBean under the field name billses; the list stays null until
 * set.
 */
package com.lorrivex.sp.bean;

import java.util.List;

public class Billses {
    private List<VanishCodeBean> billses;

    public List<VanishCodeBean> getBillses() {
        return billses;
    }

    public void setBillses(List<VanishCodeBean> billses) {
        this.billses = billses;
    }
}
