/*
 * Holds one channel's data as strings, each null until its setter runs. Only the name, image and
 * first URL have getters: ChannelAdapter shows the first two in a grid cell and passes the URL to
 * player as the stream. The id, token, second and third URLs and user have setters but no getters
 * in this class.
 */
package com.GarvaLin.item;

public class ItemChannel {
    private String Id;
    private String ChannelName;
    private String Image;
    private String ChannelUrl;
    private String ChannelToken;
    private String ChannelUrl2;
    private String ChannelUrl3;
    private String User;

    public void setId(String id) {
        this.Id = id;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        this.ChannelName = channelName;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        this.Image = image;
    }

    public String getChannelUrl() {
        return ChannelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.ChannelUrl = channelUrl;
    }

    public void setChannelToken(String channelToken) {
        this.ChannelToken = channelToken;
    }

    public void setChannelUrl2(String channelUrl2) {
        this.ChannelUrl2 = channelUrl2;
    }

    public void setChannelUrl3(String channelUrl3) {
        this.ChannelUrl3 = channelUrl3;
    }

    public void setUser(String user) {
        this.User = user;
    }
}
