/*
 * Holds the data of one row of the hashtags table, filled by HashtagDatabase.query through its
 * setters. It does no checking, so a field is null when its column was null.
 */
package unnamed;

/** One saved hashtag group. image is a file path, or "C" when the group has none. */
public class HashtagItem {
    private int id;
    private String image;
    private String title;
    private String hashtags;
    /**
     * Stored as text; favourite rows hold "true", and the seeds hold "false".
     */
    private String favourite;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHashtags() {
        return hashtags;
    }

    public void setHashtags(String hashtags) {
        this.hashtags = hashtags;
    }

    public String getFavourite() {
        return favourite;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }
}
