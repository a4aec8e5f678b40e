/*
 * Gson model for the app-list reply: a MESSAGE string and a DATA array of App entries, each with a
 * name, icon, numeric ID and package name.
 */
package com.dorratix.videostatusdownloader.fullscreenvideostatus.api.Data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MoreAppList {

    @SerializedName("MESSAGE")
    private String message;
    /**
     * Starts as an empty list, so a reply without DATA still gives a non-null getData().
     */
    @SerializedName("DATA")
    private List<App> data = new ArrayList<>();

    public List<App> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setData(List<App> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public class App {

        @SerializedName("Name")
        private String name;
        @SerializedName("Icon")
        private String icon;
        /**
         * Boxed Integer, so a missing ID reads as null rather than 0.
         */
        @SerializedName("ID")
        private Integer appId;
        @SerializedName("PackageName")
        private String packageName;

        public Integer getId() {
            return appId;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setId(Integer appId) {
            this.appId = appId;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
}
