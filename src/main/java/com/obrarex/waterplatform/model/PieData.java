package com.obrarex.waterplatform.model;

/**
 * One slice of a home pie card: county name and value.
 */
public class PieData {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
