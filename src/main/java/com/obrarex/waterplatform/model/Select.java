/*
 * One entry of a selectable list: id, code, display name and a chosen flag.
 */
package com.obrarex.waterplatform.model;

/**
 * Option of a drawer or picker list; select marks the chosen one.
 */
public class Select {
    private String id;
    private String code;
    private String name;
    /**
     * Starts false; nothing here clears the other options, so the caller must keep no more than
     * one option selected.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
