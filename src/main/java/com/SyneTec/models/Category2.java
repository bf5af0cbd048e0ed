/*
 * Serializable value holding a category's id, name, thumbnail URL and count, all as strings. The
 * id is fixed at construction; the other three can be changed through setters.
 */
package com.SyneTec.models;

import java.io.Serializable;

public class Category2 implements Serializable {

    private String name;
    private String id;
    private String thumbUrl;
    /**
     * Stored as the text it was given, not parsed into a number.
     */
    private String count;

    public Category2(String id, String name, String thumbUrl, String count){
        this.id = id;
        this.name = name;
        this.thumbUrl = thumbUrl;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getThumbUrl() { return thumbUrl; }

    public void setCount(String count) { this.count = count; }

    public String getCount() {
        return count;
    }

}
