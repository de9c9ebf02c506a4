/*
 * Holds one search result's eight strings, set once in the constructor. Getters exist only for the
 * id, title, channel title, thumbnail URL and date that the result list shows.
 */
package com.jaldera.wifiyoutube.model;

/**
 * One search result: a video, channel or playlist as the search API lists it.
 */
public class SearchResultDTO {

    /**
     * kind, description and channelId are stored but have no getter here.
     */
    private String kind;
    private String id;
    private String title;
    private String description;
    private String channelId;
    private String channelTitle;
    private String imgUrl;
    private String date;

    /**
     * The arguments are all strings, so a swapped pair compiles. They must come in the order kind,
     * id, title, description, channelId, channelTitle, imgUrl, date.
     */
    public SearchResultDTO(String kind, String id, String title, String description, String channelId,
                           String channelTitle, String imgUrl, String date) {
        this.kind = kind;
        this.id = id;
        this.title = title;
        this.description = description;
        this.channelId = channelId;
        this.channelTitle = channelTitle;
        this.imgUrl = imgUrl;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDate() {
        return date;
    }
}
