/*
 * Data holder for one page of videos: the page's records plus totals for records and pages and a
 * records-per-page figure, all read through getters.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus.model;

import java.util.List;

public class StatusData {

    private Integer totalRecords;
    private Integer totalPages;
    private Integer recordsPage;
    private List<VideosData> data;

    public Integer getTotalRecords() {
        return totalRecords;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public Integer getRecordsPage() {
        return recordsPage;
    }

    public List<VideosData> getData() {
        return data;
    }
}
