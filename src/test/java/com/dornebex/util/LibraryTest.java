/*
 * Calls the SDK's utility classes directly, as a caller would: RSA parameter building and
 * encryption, MD5, the HTTP response handler, the SMS code observer, the splash activity,
 * GlobalConfig.initSetting and ToastUtils. The RSA tests decrypt with a freshly generated 1024-bit
 * key pair and recompute signatures with SIGN_KEY, so they check the wire format rather than fixed
 * outputs. Inbox is a content provider registered under the sms authority, which lets
 * SmsContentObserver read a message the test controls. Splash subclasses GameSplashActivity to
 * record when onSplashStop runs.
 */
package com.dornebex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

/** The library calls that the SDK offers, each as a caller uses it. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Each signature is the MD5 of the comma-joined fields followed directly by this key, so this
     * value must equal the key that RsaUtils signs with.
     */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * Reverses the SDK's block encryption. A 1024-bit key gives 128-byte cipher blocks, so the
     * decoded bytes are decrypted 128 at a time and concatenated. The input must therefore be a
     * whole number of 128-byte blocks.
     */
    private static byte[] decrypt(KeyPair keys, String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] all = Base64.decode(base64, Base64.NO_WRAP);
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int i = 0; i < all.length; i += 128) {
            plain.write(cipher.doFinal(all, i, 128));
        }
        return plain.toByteArray();
    }

    @Test
    public void rsaParamsKeepTheirOrderWithTheMd5SignLast() throws Exception {
        // For login with true, the plain value comes first and is URL-encoded. The password is
        // RSA-encrypted into one 128-byte block, Base64-encoded and then URL-encoded. The MD5 sign
        // comes last and covers the first two fields joined by a comma, plus SIGN_KEY.
        String[] login = RsaUtils.getRegisterAndLoginParams(new String[] {"pw"}, new String[] {"玩家 1"}, true).split(",");
        assertEquals(3, login.length);
        assertEquals(Utils.toURLEncoded("玩家 1"), login[0]);
        assertEquals(128, Base64.decode(URLDecoder.decode(login[1], "UTF-8"), Base64.NO_WRAP).length);
        assertEquals(Md5Utils.getMD5(login[0] + "," + login[1] + SIGN_KEY), login[2]);

        // With false the order flips: the encrypted password comes first and the plain value
        // second, unencoded, so the sign covers the raw value.
        String[] register = RsaUtils.getRegisterAndLoginParams(new String[] {"pw"}, new String[] {"a"}, false).split(",");
        assertEquals("a", register[1]);
        assertEquals(Md5Utils.getMD5(register[0] + ",a" + SIGN_KEY), register[2]);

        // Phone registration puts the plain value, the encrypted password and the phone number in
        // that order, and signs all three with SIGN_KEY appended.
        String[] phone = RsaUtils.getPhoneRegistParams(new String[] {"pw"}, new String[] {"a"}, "13800000000", true).split(",");
        assertEquals("a", phone[0]);
        assertEquals("13800000000", phone[2]);
        assertEquals(Md5Utils.getMD5("a," + phone[1] + ",13800000000" + SIGN_KEY), phone[3]);
    }

    @Test
    public void encryptByPublicKeyDecryptsBackInBlocksOf117Bytes() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        // The 250-byte text is longer than one RSA block, because PKCS#1 padding leaves 117 of the
        // 128 bytes for data. Both overloads must split it into three blocks (117 + 117 + 16) for
        // the round trip to hold.
        String text = "0123456789".repeat(25);
        assertEquals(text, new String(decrypt(keys, RsaUtils.encryptByPublicKey(publicKey, text))));
        // The byte-array overload takes its arguments in the opposite order from the String one.
        assertArrayEquals(text.getBytes(), decrypt(keys, RsaUtils.encryptByPublicKey(text.getBytes(), publicKey)));
    }

    @Test
    public void md5IsLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.getMD5("abc"));
    }

    @Test
    public void httpResponseHandlerReadsRetAndMsgFromA200AnswerOnly() {
        List<String> calls = new ArrayList<String>();
        // Both constructor arguments are null; the overrides only record which path respond chose.
        HttpResponseHandler handler = new HttpResponseHandler(null, null) {
            @Override
            public void onError(int code, String msg) { calls.add("error " + code); }

            @Override
            public void onSuccess(int ret, String msg) { calls.add(ret + " " + msg); }
        };
        // Only a 200 answer whose body parses as JSON reaches onSuccess with ret and msg. Any
        // other status reports that status, an unparseable 200 body reports 200, and a failed
        // connection reports -1.
        handler.respond("{\"ret\":3,\"msg\":\"余额不足\"}", 200, "OK");
        handler.respond("", 500, "Server Error");
        handler.respond("not json", 200, "OK");
        handler.respond(null, -1, "Connection refused");
        assertEquals("[3 余额不足, error 500, error 200, error -1]", calls.toString());
    }

    /** The inbox of the test: its newest message, or none. */
    public static class Inbox extends ContentProvider {
        /**
         * Static so the test can set it before each onChange. When it is null, query returns an
         * empty cursor.
         */
        static String newest;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes whatever columns the observer asks for but fills only one value per
            // row, so the observer's projection must name exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (newest != null) {
                cursor.addRow(new Object[] {newest});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void smsContentObserverSendsTheCodeOfTheNewestSms() {
        // Registering Inbox under the sms authority routes the observer's query to it.
        Robolectric.setupContentProvider(Inbox.class, "sms");
        List<Object> codes = new ArrayList<Object>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) { codes.add(msg.what + ":" + msg.obj); }
        };
        SmsContentObserver observer = new SmsContentObserver(RuntimeEnvironment.getApplication(), handler);
        // The first change finds no message and must send nothing. The second carries a six-digit
        // code, which the observer extracts and posts as message 10000 with the code as obj.
        Inbox.newest = null;
        observer.onChange(false);
        Inbox.newest = "【游戏】您的验证码是482913，5分钟内有效";
        observer.onChange(false);
        // The handler runs on the main looper, so the looper is idled before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[10000:482913]", codes.toString());
    }

    public static class Splash extends GameSplashActivity {
        boolean stopped;

        @Override
        public void onSplashStop() { stopped = true; }
    }

    @Test
    public void gameSplashActivityShowsTheImageThenCallsOnSplashStop() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(((ImageView) splash.findViewById(ResourceUtil.getId(splash, "iv_show_bg"))).getDrawable() != null);
        // The splash stops between 2400 and 2500 ms: it is still running after 2400 ms and stopped
        // after 100 ms more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertFalse(splash.stopped);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.stopped);
    }

    @Test
    public void initSettingReadsTheManifestAndParamCnf() {
        Context app = RuntimeEnvironment.getApplication();
        // The expected ids come from the test manifest meta-data and param.cnf, while version
        // copies Build.VERSION.RELEASE.
        GlobalConfig.initSetting(app);
        assertEquals("1", GlobalConfig.gameId);
        assertEquals("921", GlobalConfig.channelId);
        assertEquals("ronghe921", GlobalConfig.packageCode);
        assertEquals(Build.VERSION.RELEASE, GlobalConfig.version);
    }

    @Test
    public void toastUtilsShowsTheText() {
        ToastUtils.show(RuntimeEnvironment.getApplication(), "你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }
}
