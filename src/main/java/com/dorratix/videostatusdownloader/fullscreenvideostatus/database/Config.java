/*
 * Holds the table, column and database-file names shared by the SQL code, so each schema string is
 * written in one place.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus.database;

public class Config {

    public static final String VIDEO_TABLE = "favVideos";
    public static final String NEXT_VIDEOS_TABLE = "next_videos";
    /**
     * "_id" is the key column name Android's CursorAdapter requires.
     */
    public static final String VIDEO_ID = "_id";
    public static final String VIDEO_MID = "m_id";
    public static final String VIDEO_NAME = "name";
    public static final String VIDEO_TITLE = "title";
    public static final String VIDEO_CATEGORY = "category";
    public static final String VIDEO_THUMB = "video_thumb";
    public static final String VIDEO_PATH = "video_path";
    public static final String VIDEO_SIZE = "video_size";
    public static final String VIDEO_IN_NUM = "in_num";
    public static final String IS_FAVORITE = "is_favorite";
    public static final String FAVORITE_TIME = "time_added_to_favorite";
    public static final String STOP_POSITION = "stop_position";

    /**
     * Both are passed to SQLiteOpenHelper as file names in the app's database directory.
     */
    public static final String NEXT_DATABASE_NAME = "next_video-db";
    public static final String DATABASE_NAME = "videostatusdownloader-db";

}
