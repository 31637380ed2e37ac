// Stand-in for PdfViewPager (es.voghdev.pdfviewpager), written from the app's calls: file name
// helper.
package es.voghdev.pdfviewpager.library.util;

public class FileUtil {

    /** The last path segment of the URL, without its query, e.g. "a/b/doc.pdf?x=1" gives "doc.pdf". */
    public static String extractFileNameFromURL(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
