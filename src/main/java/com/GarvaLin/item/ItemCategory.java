/*
 * Holds one category's id, name and image string, each null until its setter runs. CategoryAdapter
 * reads the name and image to fill a row.
 */
package com.GarvaLin.item;

public class ItemCategory {
    private String CategoryId;
    private String CategoryName;
    private String CategoryImage;

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        this.CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        this.CategoryName = categoryName;
    }

    public String getCategoryImage() {
        return CategoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.CategoryImage = categoryImage;
    }
}
