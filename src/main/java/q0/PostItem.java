/*
 * Holds one post's fields in a Serializable bean that travels in an Intent extra and goes into the
 * bookmarks store as bytes. The fetch parser fills a new instance for each source. isPostCompleted
 * lets callers tell a list entry whose content is still null from a fully loaded post.
 */
package q0;

import java.io.Serializable;
import java.util.Date;

/** A WordPress post. It travels in an Intent, so the comments array is kept as JSON text. */
public class PostItem implements Serializable {

    /**
     * Decides both the fetch URL and the field names that parse reads.
     */
    public enum PostSource { JETPACK, REST, JSON }

    private Long id;
    private PostSource postSource;
    private String title;
    private String content;
    private String author;
    private Date date;
    private String url;
    private String imageUrl;
    private String thumbnailUrl;
    /**
     * Boxed, so it can stay null when no count is known.
     */
    private Long commentCount;
    /**
     * CommentsActivity takes this text unchanged as DATA_ID for the JSON type.
     */
    private String commentsArray;
    /**
     * A query-string fragment such as categories=7, appended to the posts endpoint to list related
     * posts.
     */
    private String relatedQuery;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public PostSource getPostSource() {
        return postSource;
    }

    public void setPostSource(PostSource postSource) {
        this.postSource = postSource;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public Long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Long commentCount) {
        this.commentCount = commentCount;
    }

    public String getCommentsArray() {
        return commentsArray;
    }

    public void setCommentsArray(String commentsArray) {
        this.commentsArray = commentsArray;
    }

    public String getRelatedQuery() {
        return relatedQuery;
    }

    public void setRelatedQuery(String relatedQuery) {
        this.relatedQuery = relatedQuery;
    }

    /**
     * Only content decides completeness: a post with a title but null content still needs a fetch.
     */
    public boolean isPostCompleted() {
        return content != null;
    }

    /** The related list's rows show it. */
    @Override
    public String toString() {
        return title;
    }
}
