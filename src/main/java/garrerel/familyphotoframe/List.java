package garrerel.familyphotoframe;

/**
 * One frame of the frame strip: its thumbnail and its full-size frame drawable.
 */
public class List {

    private int thumbID;
    private int frameID;

    public List(int thumbID, int frameID) {
        this.thumbID = thumbID;
        this.frameID = frameID;
    }

    public int getThumbID() {
        return thumbID;
    }

    public int getFrameID() {
        return frameID;
    }
}
