/*
 * Stand-in for AndroidPicker's Province (cn.qqtheme.framework.entity, a library that no registry
 * here serves), written from the app's caller ShopInfoActivity, which uses it only as a holder
 * that fastjson fills from the keys "areaId" and "areaName".
 */
package cn.qqtheme.framework.entity;

public class Province {

    private String areaId;
    private String areaName;

    public Province() {
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
