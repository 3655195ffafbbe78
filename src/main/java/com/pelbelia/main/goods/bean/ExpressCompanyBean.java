/*
 * Names one courier company and marks whether it is selected; a new instance starts unselected.
 */
package com.pelbelia.main.goods.bean;

public class ExpressCompanyBean {
    public String name;
    public boolean isSelect = false;
}
