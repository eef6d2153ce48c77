/*
 * Callbacks for a download ending in failure with a response string, or in a result with a file
 * name.
 */
package download;

import androidx.work.g_2;

public interface DownloadListener {
    void onFailure(String response);

    void onResult(String fileName, g_2 updateResult);
}
