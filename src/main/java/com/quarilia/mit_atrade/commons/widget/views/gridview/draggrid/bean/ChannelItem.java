/*
 * Plain data holder with getters and setters for id and name, and only a setter for the selected
 * flag.
 */
package com.quarilia.mit_atrade.commons.widget.views.gridview.draggrid.bean;

/**
 * 频道（行情类目）：编号、名称和是否为自选频道（1 自选，0 可选）。
 */
public class ChannelItem {

    private int id;

    private String name;

    /**
     * Only settable; nothing here reads it back.
     */
    private int selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
