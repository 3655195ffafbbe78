/*
 * An immutable settings row: the id given at construction selects the action and the name is the
 * label, and neither can change once the row is built.
 */
package com.pelbelia.main.bean;

/**
 * 设置列表的一行：id 决定点击后的动作，name 为显示的文字
 */
public class SettingBean {
    private int id;
    private String name;

    public SettingBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
