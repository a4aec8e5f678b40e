/*
 * Data holder for one video: id, title, index, category, video path, thumbnail, favorite flag,
 * date and size. AppUtils.refreshSavedList removes entries whose getVideo path is not an existing
 * file.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus.model;

public class VideosData {

    private Integer id;
    private String title;
    private Integer indexNumber;
    private String category;
    private String video;
    private String thumb;
    /**
     * fav, date and size have setters but no getters in this class, so values set here cannot be
     * read back through it.
     */
    private Integer fav;
    private String date;
    private String size;

    public Integer getID() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getIndexNumber() {
        return indexNumber;
    }

    public String getCategory() {
        return category;
    }

    public String getVideo() {
        return video;
    }

    public String getThumb() {
        return thumb;
    }

    public void setID(Integer id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIndexNumber(Integer indexNumber) {
        this.indexNumber = indexNumber;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setFav(Integer fav) {
        this.fav = fav;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
