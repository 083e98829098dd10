/*
 * Builds the REST comments URL, e.g. apiUrl then comments?post=2.
 */
package s0;

public class RestCommentIds {

    public static String getCommentsUrl(String apiUrl, String id) {
        return apiUrl + "comments?post=" + id;
    }
}
