package com.SyneTec.models;

/**
 * One colour of the colour filter: its id, the name the server filters by and its "#RRGGBB" code.
 */
public class ColorItem {

    private String id;
    private String name;
    private String code;

    /**
     * All three arguments are strings, so swapping them still compiles. The order is id, name,
     * code.
     */
    public ColorItem(String id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
