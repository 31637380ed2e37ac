// Stand-in for PdfViewPager (es.voghdev.pdfviewpager), written from the app's calls: a pager
// adapter with one page view per PDF page, drawn through android.graphics.pdf.PdfRenderer. Where
// the file cannot be opened or rendered the adapter has no pages.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.io.File;

/**
 * Pages are plain ImageViews rendered anew on each instantiateItem, without the pinch zoom and
 * bitmap pool that the library's PDFPagerAdapter adds.
 */
public class PDFPagerAdapter extends PagerAdapter {

    private final Context context;
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    private int pageCount;

    /** A bare file name is looked up in the cache folder, where remote PDFs are saved. */
    public PDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        File file = new File(pdfPath);
        if (!file.isAbsolute()) {
            file = new File(context.getCacheDir(), pdfPath);
        }
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            pageCount = renderer.getPageCount();
        } catch (Exception | LinkageError e) {
            close();
            pageCount = 0;
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.WHITE);
        Bitmap bitmap = renderPage(position);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    private Bitmap renderPage(int position) {
        if (renderer == null) {
            return null;
        }
        try {
            PdfRenderer.Page page = renderer.openPage(position);
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int height = page.getWidth() == 0 ? width : width * page.getHeight() / page.getWidth();
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** Closes the renderer and the file. */
    public void close() {
        try {
            if (renderer != null) {
                renderer.close();
            }
        } catch (Exception ignored) {
        }
        renderer = null;
        try {
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (Exception ignored) {
        }
        descriptor = null;
    }
}
