/*
 * Builds the Jetpack replies URL, e.g. apiUrl then posts/3/replies.
 */
package s0;

public class JetpackCommentIds {

    public static String getCommentsUrl(String apiUrl, String id) {
        return apiUrl + "posts/" + id + "/replies";
    }
}
