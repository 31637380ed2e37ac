// Stand-in for PdfViewPager (es.voghdev.pdfviewpager), written from the app's calls: the download
// of a remote PDF and its listener.
package es.voghdev.pdfviewpager.library.remote;

public interface DownloadFile {

    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
