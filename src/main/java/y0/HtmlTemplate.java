package y0;

import android.content.Context;

import com.norvemex.anime.R;

import org.jsoup.nodes.Document;

public class HtmlTemplate {

    /** The post's HTML as a page whose images and embeds fit the screen width. */
    public static String buildHtml(Document document, Context context) {
        document.head().append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img, iframe, video { max-width: 100%; } img { height: auto; }</style>");
        return document.outerHtml();
    }

    public static int getFontSize(Context context) {
        return context.getResources().getInteger(R.integer.font_size);
    }
}
