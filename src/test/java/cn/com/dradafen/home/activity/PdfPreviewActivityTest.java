/*
 * Checks that PdfPreviewActivity downloads the PDF named by its "url" extra, stores it under a
 * preference key built from the "id" extra, and shows that stored copy the next time it opens. The
 * first test serves fixed bytes from a loopback HttpServer and waits for "pdfc1" to hold a file
 * path. It then compares that file byte for byte with what was served, stops the server and
 * reopens the same intent. The second test uses the ActivityManager shadow to make the app look
 * cached while a request fails, then marks it foreground between pause and resume and expects
 * exactly one "dialog" fragment.
 */
package cn.com.dradafen.home.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import cn.com.dradafen.R;
import cn.com.dradafen.Screens;
import cn.com.dradafen.utils.PrefsUtil;
import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.RemotePDFViewPager;

/** A community report (a remote PDF) as a chat message opens it: downloaded once, then read from the device. */
@RunWith(RobolectricTestRunner.class)
public class PdfPreviewActivityTest {
    @Test
    public void reportIsDownloadedShownAndKeptForItsId() throws Exception {
        Screens.servers();
        Context context = RuntimeEnvironment.getApplication();
        // The same array is served and later compared with the kept file, so any change here is
        // checked at both ends.
        byte[] report = "%PDF-1.4\n1 0 obj<</Type/Catalog>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
        // the host the report lies on
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path under /reports/ gets the same 200 reply with the exact length, so the file
        // name in the URL matters only to the activity.
        files.createContext("/reports/", exchange -> {
            exchange.sendResponseHeaders(200, report.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(report);
            }
        });
        files.start();
        // The port is read back from the started server because port 0 at creation lets the system
        // pick a free one. The id extra "c1" is what makes the key "pdfc1" checked below.
        Intent intent = new Intent(context, PdfPreviewActivity.class)
                .putExtra("url", "http://127.0.0.1:" + files.getAddress().getPort() + "/reports/c1.pdf")
                .putExtra("title", "小区报告").putExtra("id", "c1");
        try {
            Activity preview = Screens.open(intent);
            assertTrue(Screens.texts(preview.getWindow().getDecorView()).contains("小区报告"));
            // The download finishes asynchronously, so the test polls until the preference is no
            // longer empty, which is its value while nothing is kept.
            assertTrue(Screens.await(() -> !PrefsUtil.getStringOrEmpty(context, "pdfc1").isEmpty()));
            // The stored value is a file path, and reading it proves the whole body was written,
            // not only that a key was set.
            assertArrayEquals(report, Files.readAllBytes(Paths.get(PrefsUtil.getStringOrEmpty(context, "pdfc1"))));
            ViewGroup root = preview.findViewById(R.id.remote_pdf_root);
            assertEquals(1, root.getChildCount());
            // On the first open the one child under remote_pdf_root is the remote viewer.
            assertTrue(root.getChildAt(0) instanceof RemotePDFViewPager);
        } finally {
            // Stopping in finally frees the port even if an assertion fails. It also makes the
            // host unreachable for the reopen below, so a PDFViewPager there can only come from
            // the kept file.
            files.stop(0);
        }
        // opened again, the kept file is shown without the host
        Activity again = Screens.open(intent);
        ViewGroup root = again.findViewById(R.id.remote_pdf_root);
        assertTrue(root.getChildAt(0) instanceof PDFViewPager);
    }

    /** A report that cannot be had while the app is in the background says so once the user is back. */
    @Test
    public void aFailureWhileAwayIsShownOnceOnReturn() throws Exception {
        Screens.servers();
        Context context = RuntimeEnvironment.getApplication();
        // The shadow reports only this one process, so the importance set on this object is what
        // the app sees. The same object is changed again further down instead of being replaced.
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), android.os.Process.myPid(), null);
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(app));
        // nothing answers there
        Intent intent = new Intent(context, PdfPreviewActivity.class)
                .putExtra("url", "http://127.0.0.1:1/reports/c2.pdf").putExtra("title", "小区报告").putExtra("id", "c2");
        // setup().visible() runs create, start and resume and attaches the window, so the request
        // to the closed port starts and fails while the app is still marked cached.
        ActivityController<PdfPreviewActivity> controller = Robolectric.buildActivity(PdfPreviewActivity.class, intent).setup().visible();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        // settle lets the failed request come back before the check that no dialog showed while
        // away.
        Screens.settle();
        assertNull(fragments.findFragmentByTag("dialog"));
        // the user comes back
        controller.pause();
        // Importance changes between pause and resume, so the resume callback is the first point
        // that sees the app in the foreground.
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        controller.resume();
        Screens.settle();
        assertNotNull(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "加载失败"));
        // Counting by tag over all fragments would catch a second copy, which findFragmentByTag
        // would hide.
        assertEquals(1, fragments.getFragments().stream().filter(f -> "dialog".equals(f.getTag())).count());
    }
}
