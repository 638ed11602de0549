/*
 * Downloads from a local HttpServer on a free loopback port and checks where ApkDownloader puts
 * the file, that it launches the package installer, and how a cancel or a connection failure ends.
 * The handler sends a 5000-byte body whose byte i is i mod 256. For /slow.apk it stops after the
 * first 1024 bytes until release is counted down, which gives the cancel test a download known to
 * be in progress. awaitEnd polls the downloading flag for up to five seconds, then idles the main
 * looper so results posted there run before the assertions.
 */
package com.quicksdk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderTest {
    private final byte[] apk = new byte[5000];
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer http;
    private ApkDownloader downloader;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port, which url reads back; backlog 0 takes the
        // default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            // The full length is announced even on the slow path, so the client sees an incomplete
            // body until release fires.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                boolean slow = exchange.getRequestURI().getPath().equals("/slow.apk");
                out.write(apk, 0, slow ? 1024 : apk.length);
                out.flush();
                if (slow) {
                    // Blocks this server thread. tearDown counts release down, so a test that
                    // never releases it cannot leave the thread waiting.
                    release.await();
                    out.write(apk, 1024, apk.length - 1024);
                }
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        http.start();
        downloader = new ApkDownloader(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Released before stop so that a handler still blocked on the slow path can finish.
        release.countDown();
        http.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    private void awaitEnd() throws Exception {
        for (int i = 0; i < 500 && downloader.downloading; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean logged(String text) {
        return ShadowLog.getLogsForTag("BaseLib U").stream().anyMatch(l -> l.msg.startsWith(text));
    }

    @Test
    public void downloadLandsUnderTheTargetNameAndStartsTheInstaller() throws Exception {
        downloader.start(url("/game.apk"), "game.apk");
        awaitEnd();
        File file = new File(downloader.downloadDir, "game.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(file.getPath(), install.getData().getPath());
    }

    @Test
    public void cancelLeavesNoFile() throws Exception {
        downloader.start(url("/slow.apk"), "slow.apk");
        // Waits, for up to five seconds, until at least 1 KB has arrived, so that cancel hits a
        // running download.
        for (int i = 0; i < 500 && downloader.downloadedSizeKb < 1; i++) {
            Thread.sleep(10);
        }
        downloader.cancel();
        // The rest of the body is released only after cancel, and the download directory must
        // still end up empty.
        release.countDown();
        awaitEnd();
        assertEquals(0, downloader.downloadDir.list().length);
        assertTrue(logged("download canceled"));
    }

    @Test
    public void aBadUrlReportsItsError() throws Exception {
        // Stopping the server first makes the connection fail, which must log an error and leave
        // the download directory empty.
        http.stop(0);
        downloader.start(url("/gone.apk"), "gone.apk");
        awaitEnd();
        assertTrue(logged("download error: "));
        assertEquals(0, downloader.downloadDir.list().length);
    }
}
