/*
 * Holds one wallpaper's fields as strings; every field has a getter, and most have setters. The
 * instance initializer runs before the constructor body and gives the fields the constructor does
 * not take a default: empty text for tag, label, category id and type, and "0" for download count,
 * views and rate. Several getters are second names for the same field.
 */
package com.SyneTec.models;

public class WallPaperInfo {

    private String id;
    private String thumbUrl;
    private String fullUrl;
    private String title;
    private String previewUrl;
    private String tag;
    private String label;
    private String author;
    private String dimensions;
    private String downloadCount;
    private String categoryId;
    private String type;
    private String views;
    private String rate;

    {
        tag = "";
        label = "";
        downloadCount = "0";
        categoryId = "";
        type = "";
        views = "0";
        rate = "0";
    }

    /**
     * Arguments come in the order id, thumb, title, preview, author, dimensions, full URL, which
     * differs from the field order; swapping two of them mixes up the URLs without any error.
     */
    public WallPaperInfo(String id, String thumbUrl, String title, String previewUrl, String author, String dimensions, String fullUrl) {
        this.id = id;
        this.thumbUrl = thumbUrl;
        this.title = title;
        this.fullUrl = fullUrl;
        this.previewUrl = previewUrl;
        this.author = author;
        this.dimensions = dimensions;
    }

    public String getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setLabel(String label) { this.label = label; }

    public String getAuthor() {
        return author;
    }

    public void setDownloadCount(String downloadCount) { this.downloadCount = downloadCount; }

    public String getDimensions() {
        return dimensions;
    }

    public String getTag() {
        return tag;
    }

    public String getLabel() { return label; }

    public String getDownloadCount() { return downloadCount; }

    /**
     * The label holds the category's name, the tag its comma-separated colours, and the dimensions
     * the size as "<width>X<height>" ("" when unknown).
     */
    public String getCategoryName() { return label; }

    /**
     * getImage and getImageUrl both return fullUrl and getResolution returns dimensions, so they
     * follow any change to those fields.
     */
    public String getImage() { return fullUrl; }

    public String getImageUrl() { return fullUrl; }

    public String getResolution() { return dimensions; }

    public String getCategoryId() { return categoryId; }

    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getViews() { return views; }

    public void setViews(String views) { this.views = views; }

    public String getRate() { return rate; }

    public void setRate(String rate) { this.rate = rate; }

}
