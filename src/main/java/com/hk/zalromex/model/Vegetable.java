/*
 * Holds one dish, read-only: name, category and picture reference. These match the dish fields and
 * setters of CookVegetableMap.
 */
package com.hk.zalromex.model;

/*
 * 菜品
 */
public class Vegetable {

    private String name;    //菜名
    private String category;    //分类
    private String vegePic;    //菜品图片

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getVegePic() {
        return vegePic;
    }
}
