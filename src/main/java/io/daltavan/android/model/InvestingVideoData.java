/*
 * Immutable record of one investing video: display text, an int image id and a video URL, all
 * fixed by the constructor with no setters.
 */
package io.daltavan.android.model;

public class InvestingVideoData {
    private String content;
    private int imageId;
    private String videoUrl;

    public InvestingVideoData(String content, int imageId, String videoUrl){
         this.content = content;
         this.imageId = imageId;
         this.videoUrl = videoUrl;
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
