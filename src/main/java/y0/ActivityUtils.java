/*
 * Small UI helpers: locale-grouped number text for counts, and a long load-error toast for failed
 * fetches.
 */
package y0;

import android.app.Activity;
import android.widget.Toast;

import com.norvemex.anime.R;

import java.text.NumberFormat;

public class ActivityUtils {

    /** The number with the locale's grouping, e.g. 1,234. */
    public static String formatNumber(Long number) {
        return NumberFormat.getInstance().format(number);
    }

    public static void showLoadError(Activity activity) {
        Toast.makeText(activity, R.string.load_error, Toast.LENGTH_LONG).show();
    }
}
