/*
 * Data holder for a category list: the total count, plus one Datum per category carrying its name
 * and index number.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus.model;

import java.util.List;

public class CategoryData {

    private Integer totalCategory;
    public List<Datum> data;

    public Integer getTotalCategory() {
        return totalCategory;
    }

    public static class Datum {

        private String category;
        private Integer indexNumber;

        public String getCategory() {
            return category;
        }

        public Integer getIndexNumber() {
            return indexNumber;
        }
    }
}
