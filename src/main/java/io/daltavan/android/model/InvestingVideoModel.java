/*
 * Same shape as InvestingVideoData: text, an int image id and a video URL set once in the
 * constructor and only read afterwards.
 */
package io.daltavan.android.model;

public class InvestingVideoModel {

    private String content;
    private int imageId;
    private String videoUrl;

    public InvestingVideoModel(String content, int imageId, String videoUrl){
        this.content=content;
        this.imageId=imageId;
        this.videoUrl=videoUrl;
    }

    public String getContent(){
        return content;
    }
    public String getVideoUrl(){
        return videoUrl;
    }

    public int getImageId(){
        return imageId;
    }
}
