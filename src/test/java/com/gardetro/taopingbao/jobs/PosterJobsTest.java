/*
 * Runs the template and poster screens under Robolectric as a logged-in seeded user, along the
 * path my posters, template home, preview, photo picking, editor and save. It checks views,
 * toasts, the GreenDao template table, files on disk and server answers. The helpers build on each
 * other: myPosters() opens the list, templetHome() goes on from its empty portrait page, and
 * pickPhotos() goes on to use the newest template and open the album. downloadCount() asks the
 * server's template list over HTTP directly, so a download can be seen raising its count. The last
 * tests call controllers and ZipUtils directly to check the path rules under those flows, and
 * NATIVE graphics lets drawn pixels be read back.
 */
package com.gardetro.taopingbao.jobs;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v7.widget.RecyclerView;

import com.gardetro.taopingbao.activity.PhotoReplaceActivity;
import com.gardetro.taopingbao.activity.PhotoSelectActivity;
import com.gardetro.taopingbao.activity.PosterListActivity;
import com.gardetro.taopingbao.activity.PosterMakedActivity;
import com.gardetro.taopingbao.activity.PosterPreviewActivity;
import com.gardetro.taopingbao.activity.TempletActivity;
import com.gardetro.taopingbao.activity.TempletLocalActivity;
import com.gardetro.taopingbao.activity.TempletMakingActivity;
import com.gardetro.taopingbao.activity.TempletManagerActivity;
import com.gardetro.taopingbao.activity.TempletPreviewActivity;
import com.gardetro.taopingbao.activity.TempletTypeActivity;
import com.gardetro.mylibrary.modules.recyclerview.adapter.BaseAdapter;
import com.gardetro.taopingbao.bean.poster.Poster;
import com.gardetro.taopingbao.bean.poster.PosterTemplet;
import com.gardetro.taopingbao.bean.program.ProgramData;
import com.gardetro.taopingbao.controller.ProgramController;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.api.ProgramApi;
import com.gardetro.taopingbao.controller.PosterTempletController;
import com.gardetro.taopingbao.db.GreenDaoManager;
import com.gardetro.taopingbao.db.PosterTempletDao;
import com.gardetro.taopingbao.host.AppHost;
import com.gardetro.taopingbao.host.Servers;
import com.gardetro.taopingbao.modules.network.ftp.FtpUpDownProgress;
import com.gardetro.taopingbao.modules.sp.UserSP;
import com.gardetro.taopingbao.util.FileUtil;
import com.gardetro.taopingbao.util.ZipUtils;
import com.gardetro.taopingbao.view.posterview.templetview.TouchImageView;
import com.gardetro.taopingbao.view.posterview.templetview.TempletXmlLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Templates and posters, from the launcher as a user runs them: template home, local templates,
 * template download, poster making and my posters; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterJobsTest {

    /**
     * Starts the servers before every test; there is no teardown.
     */
    @Before
    public void setUp() throws Exception {
        Servers.start();
    }

    private static void onTop(AppHost host, Class<? extends Activity> screen) {
        assertEquals(screen, host.top().getClass());
    }

    /**
     * Each line must occur somewhere in host.screen()'s text dump, and a failure message carries
     * the whole dump for reading.
     */
    private static void shows(AppHost host, String... lines) {
        String screen = host.screen();
        for (String line : lines) assertTrue(line + " not in\n" + screen, screen.contains(line));
    }

    /** Logged in as the seeded user, 我的, 我的广告. */
    private static AppHost myPosters() {
        AppHost host = AppHost.loggedIn("13800000001");
        host.tap("我的");
        // Row 4 of the 我的 menu opens 我的广告.
        host.tap("tv_usercenter_item_text1", 4);
        host.waitFor(800);
        onTop(host, PosterListActivity.class);
        return host;
    }

    /** My posters, the portrait ones (the user has none), and from the empty page to the template home. */
    private static AppHost templetHome() {
        AppHost host = myPosters();
        // The right title button switches to portrait posters. This user has none, so the empty
        // page's text is there to tap.
        host.tap("mrl_title_right");
        host.tap("啥都没有，快去制作海报吧");
        host.waitFor(1000);
        onTop(host, TempletActivity.class);
        return host;
    }

    /** The newest template (two photos) from the template home, used: downloaded, then the album open. */
    private static AppHost pickPhotos() {
        AppHost host = templetHome();
        // Item 0 of the newest strip is the two-photo template. The wait after 使用 covers its
        // download before the album opens.
        host.tap("sdv_templet_newest", 0);
        host.tap("mrl_templet_preview_use");
        host.waitFor(1500);
        onTop(host, PhotoSelectActivity.class);
        host.tap("tv_album_name");
        host.waitFor(400);
        return host;
    }

    private static PosterTempletDao templets() {
        return GreenDaoManager.getInstance().getDaoSession().getPosterTempletDao();
    }

    private static int count(AppHost host, String recyclerView) {
        return ((RecyclerView) host.find(recyclerView, 0)).getAdapter().getItemCount();
    }

    /** The download count the server keeps for a template, as its template list answers it. */
    private static long downloadCount(long id) throws Exception {
        // A direct form POST with state=1 to the template list, host from the taoping.host system
        // property. The \A delimiter reads the whole body as one token, the "object" array is
        // searched by id, and an id not found throws AssertionError.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("taoping.host", "127.0.0.1")
                + "/cloudPublishApp/poster/posterTemplateController/findList").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("state=1".getBytes(StandardCharsets.UTF_8));
        }
        JSONArray list = new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getJSONArray("object");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getLong("id") == id) return list.getJSONObject(i).getLong("downloadcount");
        }
        throw new AssertionError("no template " + id);
    }

    @Test
    public void templetHomeListsNewestTypesAndThemesAndOpensThem() {
        AppHost host = templetHome();
        shows(host, "tv_templet_type_name: 节日", "tv_templet_type_name: 促销", "tv_templet_type_name: 春节",
                "tv_templet_type_name: 开业", "tv_templet_type_addnum: 新增1个");
        // the published templates, newest first; the withdrawn one is not among them
        assertEquals(4, count(host, "rv_templet_newest"));
        // Index 3 of the type names is 开业.
        host.tap("tv_templet_type_name", 3);
        host.waitFor(800);
        onTop(host, TempletTypeActivity.class);
        // a portrait and a landscape template of one picture each: portrait first
        shows(host, "tv_title_middle: 开业", "1张(1)");
        host.back();
        host.tap("sdv_templet_newest", 0);
        onTop(host, TempletPreviewActivity.class);
        shows(host, "tv_title_middle: 1/4", "使用模板");
        host.back();
        host.tap("mrl_title_right");
        onTop(host, TempletManagerActivity.class);
    }

    @Test
    public void localTempletsSwitchOrientationAndDeleteTheSelected() {
        AppHost host = templetHome();
        host.tap("tv_templet_type_name", 0);
        host.waitFor(800);
        // After two taps on the first download icon the table holds two templates, as asserted
        // below.
        host.tap("iv_templet_type_down", 0);
        host.waitFor(1500);
        host.tap("iv_templet_type_down", 0);
        host.waitFor(1500);
        assertEquals(2, templets().count());
        host.back();
        host.tap("mrl_title_right");
        host.waitFor(300);
        shows(host, "tv_settingview_left: 节日", "tv_settingview_right: 2个");
        host.tap("tv_settingview_left", 0);
        host.waitFor(300);
        onTop(host, TempletLocalActivity.class);
        // The first right2 tap shows the portrait side, which is empty, and the second goes back.
        // The right and left taps then leave both local templates selected, counted as 删除(2).
        host.tap("mrl_title_right2");
        shows(host, "没有竖屏模板");
        host.tap("mrl_title_right2");
        host.tap("mrl_title_right");
        host.tap("mrl_title_left");
        shows(host, "tv_templet_local_del: 删除(2)");
        host.tap("mrl_templet_local_del");
        host.waitFor(300);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, templets().count());
        // Deleting removes the unzipped files as well as the table rows.
        assertFalse(new File(FileUtil.getTempletsDir(1L, 101L), "taoping.xml").exists());
        host.back();
        host.waitFor(800);
        shows(host, "暂无本地模板");
    }

    @Test
    public void downloadIconFetchesTheZipOverFtpAndStoresTheTemplet() throws Exception {
        // Read from the server before the download, so the count can be compared after it.
        long before = downloadCount(101);
        AppHost host = templetHome();
        host.tap("tv_templet_type_name", 0);
        host.waitFor(800);
        host.tap("iv_templet_type_down", 0);
        host.waitFor(1500);
        File dir = new File(FileUtil.getTempletsDir(1L, 101L));
        // unzipped with its pictures renamed .tpb, the zip removed
        assertTrue(new File(dir, "taoping.xml").isFile());
        // Pictures in the zip are stored renamed to .tpb, and the zip itself is removed after
        // unzipping.
        assertTrue(new File(dir, "tpb-bg-t1.tpb").isFile() && new File(dir, "tpb-m-t1.tpb").isFile());
        assertFalse(new File(dir, "poster_t1.zip").exists());
        assertEquals("新春大促", templets().load(101L).getName());
        assertEquals(before + 1, downloadCount(101));
        // on the device now: using it goes straight on to the photos
        host.tap("sdv_templet_type", 0);
        host.tap("mrl_templet_preview_use");
        onTop(host, PhotoSelectActivity.class);
        shows(host, "请选择2张照片");
    }

    @Test
    public void makeAPosterEditItAndSaveIt() {
        AppHost host = pickPhotos();
        // Read before saving, so the poster added by the save can be counted.
        int posters = UserSP.getInstance().getMaterialCount();
        // Photos 0 and 2 are picked in that order. The second picture area therefore holds
        // photo3.jpg.
        host.tap("sdv_adapter_album_photo", 0);
        host.tap("sdv_adapter_album_photo", 2);
        host.tap("mrl_makeposter_begin");
        host.waitFor(1500);
        onTop(host, TempletMakingActivity.class);
        shows(host, "SALE 新春大促");
        TempletXmlLayout poster = (TempletXmlLayout) host.find("view_templetxml", 0);
        assertTrue(poster.getImgViewList().get(1).getPictureArea().getPhoto().getPath().endsWith("photo3.jpg"));

        // replace the second photo from the album
        host.hold("TouchImageView", 1);
        host.tap("iv_oper_change");
        onTop(host, PhotoReplaceActivity.class);
        host.waitFor(1500);
        host.tap("tv_album_name");
        host.waitFor(400);
        // Picking album photo 1 returns to the same editor, with photo2.jpg replacing slot 1.
        host.tap("sdv_adapter_album_photo", 1);
        host.waitFor(300);
        onTop(host, TempletMakingActivity.class);
        assertTrue(poster.getImgViewList().get(1).getPictureArea().getPhoto().getPath().endsWith("photo2.jpg"));

        // another two-photo template from the strip: downloaded, then built with the picked photos
        host.tap("sdv_templet_landspace", 1);
        host.waitFor(1500);
        shows(host, "欢迎光临");
        TouchImageView photo = poster.getImgViewList().get(0);
        // photo.matrix is the live object that gestures change in place. A copy is needed, or the
        // comparison would be with itself.
        Matrix m = new Matrix(photo.matrix);
        host.swipe("TouchImageView", false);
        assertNotEquals(m, photo.matrix);
        float[] v = new float[9];
        photo.matrix.getValues(v);
        // The horizontal scale before the pinch; zooming in must raise it.
        float scale = v[Matrix.MSCALE_X];
        host.pinch("TouchImageView", true);
        photo.matrix.getValues(v);
        assertTrue(v[Matrix.MSCALE_X] > scale);
        for (String oper : new String[]{"iv_oper_rotate", "iv_oper_mirror"}) {
            // Reset before each operation, so rotate and mirror are each compared with the state
            // just before them.
            m.set(photo.matrix);
            host.hold("TouchImageView", 0);
            host.tap(oper);
            assertNotEquals(oper, m, photo.matrix);
        }
        host.tap("TouchImageView", 1);
        host.tap("sdv_imgfilter", 2);
        host.waitFor(500);
        // Tapping filter thumbnail 2 on the second photo sets its filter index to 2.
        assertEquals(2, (int) poster.getImgViewList().get(1).getPictureArea().getFilterIndex());
        host.tap("TempletTextView");
        host.text("et_popup_templet_textedit", "元宵特惠");
        host.tap("mrl_popup_templet_textedit_confirm");
        shows(host, "元宵特惠");

        // save: rendered, uploaded over FTP, registered with the server
        host.tap("mrl_title_right");
        // The wait covers rendering, the FTP upload and the server registration before the
        // made-poster screen shows.
        host.waitFor(2500);
        onTop(host, PosterMakedActivity.class);
        assertEquals(posters + 1, (int) UserSP.getInstance().getMaterialCount());
        host.tap("mrl_title_right");
        host.waitFor(800);
        onTop(host, PosterListActivity.class);
        assertEquals(posters + 1, count(host, "rv_poster_list_landspace"));
    }

    @Test
    public void myPostersDrawTheFirstPostersJpeg() {
        AppHost host = myPosters();
        host.waitFor(1500);
        // the sky of poster_m1.jpg, not the grey placeholder
        int sky = host.pixel(host.find("sdv_posterlist", 0), 10, 10);
        // A grey placeholder would have equal channels; a blue sky has high blue and low red.
        assertTrue(Integer.toHexString(sky), Color.blue(sky) > 200 && Color.red(sky) < 80);
    }

    @Test
    public void myPostersRefuseDeletingOneInUseAndDeleteAFreeOne() {
        AppHost host = myPosters();
        // The first poster is in use and cannot be deleted. After swiping to the next one,
        // deleting it drops the preview's total to n - 1.
        int n = count(host, "rv_poster_list_landspace");
        host.tap("sdv_posterlist", 0);
        onTop(host, PosterPreviewActivity.class);
        shows(host, "tv_title_middle: 1/" + n);
        host.tap("mrl_title_right");
        host.waitFor(300);
        assertEquals("素材被引用无法删除", ShadowToast.getTextOfLatestToast());
        host.swipe("vp_poster_preview", true);
        host.tap("mrl_title_right");
        host.waitFor(300);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        shows(host, "/" + (n - 1));
        host.back();
        onTop(host, PosterListActivity.class);
        assertEquals(n - 1, count(host, "rv_poster_list_landspace"));
        // Switching to portrait after the delete shows the empty page again.
        host.tap("mrl_title_right");
        shows(host, "啥都没有，快去制作海报吧");
    }

    /**
     * Job 57, which no shown control reaches (PosterPreview's throw buttons sit in a hidden
     * flipper): pushing a listed poster to the user's own screens adds it to his programme.
     */
    @Test
    public void pushingAPosterToTheUsersScreensAddsItToHisProgramme() {
        AppHost host = myPosters();
        // The poster is taken straight from the landscape list adapter's first item, without any
        // screen action.
        Poster poster = (Poster) ((BaseAdapter<?>) ((RecyclerView) host.find("rv_poster_list_landspace", 0)).getAdapter()).getItem(0);
        // A one-element array lets the anonymous listener hand back a result; it stays null if
        // neither callback runs.
        final String[] result = new String[1];
        ProgramController.getInstance().throwPoster(poster, new ProgramController.OnPosterThrowListener() {
            @Override
            public void onCompleted() {
                result[0] = "done";
            }

            @Override
            public void onError(String error) {
                result[0] = error;
            }
        });
        host.waitFor(1500);
        assertEquals("done", result[0]);
        // Fetches the programme named "taoping" for this user and blocks for the first answer. Two
        // materials means the poster was added.
        ProgramData programme = RxService.createApi(ProgramApi.class).validateProgramName("taoping", UserSP.getInstance().getUserId())
                .toBlocking().first();
        assertEquals(2, programme.getUserMaterialList().size());
        assertTrue(programme.getProgrammeDescribe().getContent().contains(poster.getUrl()));
    }

    @Test
    public void photoSelectTakesExactlyTheTempletsNumberOfPhotos() {
        AppHost host = pickPhotos();
        host.tap("sdv_adapter_album_photo", 0);
        // Begin stays disabled until exactly two photos are picked. A third is refused with a
        // toast, and taking one out disables begin again.
        assertFalse(host.find("mrl_makeposter_begin", 0).isEnabled());
        host.tap("sdv_adapter_album_photo", 1);
        assertTrue(host.find("mrl_makeposter_begin", 0).isEnabled());
        host.tap("sdv_adapter_album_photo", 2);
        assertEquals("最多选择2张照片", ShadowToast.getTextOfLatestToast());
        // a picked photo taken out again
        host.tap("sdv_selected_photo", 0);
        assertFalse(host.find("mrl_makeposter_begin", 0).isEnabled());
    }

    @Test
    public void aTempletPickedThroughLookAllReplacesTheEditorsTemplet() {
        AppHost host = pickPhotos();
        host.tap("sdv_adapter_album_photo", 0);
        host.tap("sdv_adapter_album_photo", 1);
        host.tap("mrl_makeposter_begin");
        host.waitFor(1500);
        // The editor is kept so the test can check that the template picked later replaces the
        // template in this same activity instead of opening a new one.
        Activity editor = host.top();
        host.tap("mrl_templet_lookall_landspace");
        host.waitFor(800);
        onTop(host, TempletTypeActivity.class);
        // the type's templates for as many photos as were picked
        shows(host, "tv_title_middle: 节日", "2张(2)");
        host.tap("sdv_templet_type", 1);
        host.tap("mrl_templet_preview_use");
        host.waitFor(1500);
        assertEquals(editor, host.top());
        String screen = host.screen();
        assertTrue(screen, screen.contains("欢迎光临"));
        // n occurrences of the label split the dump into n + 1 pieces, unless the dump ends with
        // it. So length - 1 counts the sort labels: one per photo, two here.
        assertEquals(screen, 2, screen.split("tv_templet_sort: ").length - 1);
    }

    @Test
    public void templetFilesStayInsideTheirDirectory() throws Exception {
        // a zip entry climbing out of the template directory is skipped; pictures become .tpb
        File dir = new File(FileUtil.getTempletsDir(9L, 9L));
        File zip = new File(dir, "t.zip");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            // Three one-byte entries: the layout file, a name climbing two directories up, and a
            // picture with an upper-case extension.
            for (String name : new String[]{"taoping.xml", "../../evil.png", "a.PNG"}) {
                z.putNextEntry(new ZipEntry(name));
                z.write(1);
                z.closeEntry();
            }
        }
        // unzipFile still returns true with one entry skipped. a.PNG becomes a.tpb, so the
        // extension match ignores case, and the zip is deleted afterwards.
        assertTrue(ZipUtils.unzipFile(zip.getPath(), dir.getPath()));
        assertTrue(new File(dir, "taoping.xml").isFile() && new File(dir, "a.tpb").isFile());
        assertFalse(new File(dir, "../../evil.tpb").exists() || new File(dir, "../../evil.png").exists());
        assertFalse(zip.exists());

        // a zip name climbing out is refused before anything is fetched or stored
        PosterTemplet templet = new PosterTemplet();
        templet.setId(8L);
        templet.setPostertypeid(8L);
        templet.setZipurl("../../poster_t1.zip");
        final String[] error = new String[1];
        // The assertion right after this call expects onError to have run before downloadTemplet
        // returns, with nothing stored under id 8.
        PosterTempletController.getInstance().downloadTemplet(templet, new PosterTempletController.OnTempletDownloadListener() {
            @Override
            public void onProgress(FtpUpDownProgress p) {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(String msg) {
                error[0] = msg;
            }
        });
        assertEquals("invalid zip path", error[0]);
        assertNull(templets().load(8L));
    }
}
