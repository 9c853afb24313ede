/*
 * Robolectric tests for the branch meeting screens. They cover attendance counts, the note list
 * and its detail screen with attachment download, cancel and restart, and loading the list by
 * retry after it opened offline. They also cover sending notes and summaries with pictures from
 * the album and the camera. Each test drives screens by clicking views, captures the intent a
 * click starts, and builds the next screen from that intent by hand. Results from the album or
 * camera go back through receiveResult. The nested Images provider answers media store queries
 * from its static path list, which MeSectionTest also uses.
 */
package party.potevio.com.partydemoapp.activity.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import party.potevio.com.partydemoapp.AppTestBase;
import party.potevio.com.partydemoapp.R;
import party.potevio.com.partydemoapp.activity.home.StudyNotesDetailsActivity;
import party.potevio.com.partydemoapp.common.Common;
import party.potevio.com.partydemoapp.media.PicAlbumActivity;

public class NotesTest extends AppTestBase {

    /** The device's image store: one album holding the given pictures. */
    public static class Images extends ContentProvider {
        /**
         * Read on every query, so a test may assign it before or after registering the provider;
         * being static and shared with MeSectionTest, it is assigned by each test that opens the
         * album.
         */
        public static String[] paths = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = projection[i].equals(MediaStore.Images.Media.DATA) ? path
                            : projection[i].equals(MediaStore.Images.Media.BUCKET_ID) ? "b1" : "相机";
                }
                if (args == null || "b1".equals(args[0])) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        /** The platform asks the store to scan a camera target before the camera starts. */
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            // Whatever method is asked, the same fixed media Uri comes back under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        /**
         * These return null or zero, so type lookups, inserts, deletes and updates through this
         * provider change nothing.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView; EditText and Button are
        // subclasses and qualify.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static File picture(String name) throws Exception {
        // Each call copies the same PNG from stubs/server/files, so pictures differ only by name
        // and path; mkdirs creates DCIM on first use and REPLACE_EXISTING lets repeated names and
        // reruns overwrite.
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        f.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/files/news1.png").toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return f;
    }

    /** A camera photo: a noisy JPEG well over the 50 KB that the hand-in compresses above. */
    private static void photo(File f) throws Exception {
        // 400 × 400 gives 160,000 pixels; random colours resist JPEG compression, and the fixed
        // seed 1 makes the file identical on every run.
        int[] pixels = new int[400 * 400];
        java.util.Random random = new java.util.Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // OR-ing 0xff000000 keeps alpha fully opaque while nextInt(0x1000000) picks any 24-bit
            // RGB value.
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(pixels, 400, 400, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // 50 × 1024 is 51,200 bytes; checking it here means a failure points at the generated
        // photo rather than at the screen.
        assertTrue(f.length() > 50 * 1024);
    }

    @Test
    public void attendanceCountsTheMembersByWhatTheyDid() throws Exception {
        signIn("u1001");
        final KaoQinActivity a = Robolectric.buildActivity(KaoQinActivity.class,
                new Intent().putExtra("meetingId", "mt3").putExtra("type", 1)).setup().get();
        // The expected-count label is filled once the attendance data arrives; the other labels
        // are read right after, which assumes they are filled together.
        waitFor(() -> text(a, R.id.tv_yingdao).length() > 0);
        // The counts add up: of 2 expected members, 1 attended, 0 were absent and 1 was on leave,
        // and the list holds one row per expected member.
        assertEquals("应到2人", text(a, R.id.tv_yingdao));
        assertEquals("实到1人", text(a, R.id.tv_shidao));
        assertEquals("缺勤0人", text(a, R.id.tv_queqin));
        assertEquals("请假1人", text(a, R.id.tv_qingjia));
        assertEquals(2, ((ListView) a.findViewById(R.id.lv_kaoqin)).getAdapter().getCount());
    }

    @Test
    public void aNoteInTheListOpensWithItsAttachmentWhichDownloads() throws Exception {
        signIn("u1001");
        final NoteInfoListActivity list = Robolectric.buildActivity(NoteInfoListActivity.class,
                new Intent().putExtra("meetingId", "mt3").putExtra("flag", 1)).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.lv_study_notes);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        shadowOf(rows).performItemClick(0);
        // The click only records the intent, so the detail screen is built by hand from it next,
        // keeping its id and type extras.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("nt1", open.getStringExtra("id"));
        assertEquals(4, open.getIntExtra("type", 0));

        StudyNotesDetailsActivity note = Robolectric.buildActivity(StudyNotesDetailsActivity.class, open).setup().get();
        RecyclerView files = (RecyclerView) note.findViewById(R.id.rv_download_file);
        View row = waitForRow(files, 0);
        assertEquals("党小组学习会笔记", text(note, R.id.tv_xiang_qing_title));
        assertEquals("note1.png", ((TextView) row.findViewById(R.id.tv_download_name)).getText().toString());
        row.findViewById(R.id.resume).performClick();
        // The download lands under Common.downLoadUrl with the attachment's own name; comparing
        // its length with the source file checks the whole file arrived.
        File saved = new File(Common.downLoadUrl, "note1.png");
        // row(files, 0) is looked up inside the condition each time instead of reusing row, so the
        // check reads whatever view position 0 holds at that moment.
        waitFor(() -> ((TextView) row(files, 0).findViewById(R.id.tv_download_status)).getText().toString().startsWith("已完成"));
        assertEquals(new File("stubs/server/files/note1.png").length(), saved.length());

        // A second detail screen from the same intent shows the completed status without any
        // click, which requires the download state to outlive the first screen.
        StudyNotesDetailsActivity again = Robolectric.buildActivity(StudyNotesDetailsActivity.class, open).setup().get();
        RecyclerView files2 = (RecyclerView) again.findViewById(R.id.rv_download_file);
        waitFor(() -> row(files2, 0) != null && ((TextView) row(files2, 0).findViewById(R.id.tv_download_status)).getText().toString().startsWith("已完成"));
        // Cancel on a finished download resets the status and deletes the file; restart downloads
        // it again, and the file reappearing confirms that.
        row(files2, 0).findViewById(R.id.cancel).performClick();
        waitFor(() -> ((TextView) row(files2, 0).findViewById(R.id.tv_download_status)).getText().toString().startsWith("未下载"));
        assertFalse(saved.exists());
        row(files2, 0).findViewById(R.id.restart).performClick();
        waitFor(() -> ((TextView) row(files2, 0).findViewById(R.id.tv_download_status)).getText().toString().startsWith("已完成"));
        assertTrue(saved.exists());
    }

    @Test
    public void theNoteListOpenedOfflineLoadsOnRetryAndItsNotesOpen() throws Exception {
        signIn("u1001");
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The active network is saved before being cleared so it can be restored; the next
        // assertion checks that no loading dialog shows while offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        final NoteInfoListActivity list = Robolectric.buildActivity(NoteInfoListActivity.class,
                new Intent().putExtra("meetingId", "mt3").putExtra("flag", 1)).setup().get();
        assertFalse(list.getLoadingDialog("").isShowing());
        shadowOf(cm).setActiveNetworkInfo(online);
        // The network is restored before the no-network view is clicked, so this retry finds a
        // connection and loads the one note.
        list.findViewById(R.id.include_no_network).performClick();
        final ListView rows = (ListView) list.findViewById(R.id.lv_study_notes);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        shadowOf(rows).performItemClick(0);
        assertEquals("nt1", shadowOf(list).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void aNoteWithPicturesFromTheAlbumAndCameraIsStoredAndListed() throws Exception {
        signIn("u1002");
        // Registering under the media authority routes the album screen's MediaStore queries to
        // Images; the two copied pictures become its rows.
        Robolectric.buildContentProvider(Images.class).create("media");
        Images.paths = new String[]{picture("a.png").getPath(), picture("b.png").getPath()};
        final SendOtherDataActivity send = Robolectric.buildActivity(SendOtherDataActivity.class,
                new Intent().putExtra("flag", 2).putExtra("sendId", "mt2").putExtra("title", "支委会")).setup().get();
        send.findViewById(R.id.bt_upload).performClick();
        // Submitting with an empty body is refused with a toast before any picture is chosen.
        assertEquals("请填写正文！", ShadowToast.getTextOfLatestToast());

        RecyclerView pics = (RecyclerView) send.findViewById(R.id.person_pic_recycle);
        // With no picture chosen, position 0 is the add cell; in its dialog the positive button
        // opens the album and the negative one the camera.
        waitForRow(pics, 0).performClick();
        android.support.v7.app.AlertDialog choose = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        choose.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        ShadowActivity.IntentForResult albumIntent = shadowOf(send).getNextStartedActivityForResult();
        // photonum 9 is how many pictures the album may return for a note.
        assertEquals(9, albumIntent.intent.getIntExtra("photonum", 0));
        PicAlbumActivity album = Robolectric.buildActivity(PicAlbumActivity.class, albumIntent.intent).setup().get();
        // The album first shows a bucket dialog; item 0 is the single b1 bucket that Images
        // reports.
        ListView buckets = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.my_cloth_multi_upload_lst_main);
        shadowOf(buckets).performItemClick(0);
        GridView grid = (GridView) album.findViewById(R.id.my_cloth_multi_upload_grd_main);
        // populateItems makes the grid create its cells so the click reaches one; index 1 picks
        // the second path, b.png.
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(1);
        album.findViewById(R.id.write_weibo_pic_choice).performClick();
        shadowOf(send).receiveResult(albumIntent.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());

        // With one picture chosen the add cell moves to position 1, and here its negative button
        // starts the camera.
        waitForRow(pics, 1).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        ShadowActivity.IntentForResult camera = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The screen picks the capture path before starting the camera; the photo is written there
        // afterwards, as no camera runs in the test.
        assertTrue(send.mUploadPicPath.endsWith(".jpg"));
        photo(new File(send.mUploadPicPath));
        // An empty result intent is delivered, so the screen can find the photo only through its
        // stored mUploadPicPath.
        shadowOf(send).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        final ImageView thumb = (ImageView) waitForRow(pics, 1).findViewById(R.id.recycle_pic_photo);
        waitFor(() -> thumb.getDrawable() != null);
        // The drawn source bitmap is compared with a freshly decoded logo; sameAs checks size,
        // config and every pixel.
        android.graphics.Bitmap shown = ((RoundedDrawable) thumb.getDrawable()).getSourceBitmap();
        assertFalse("the photo, not the error picture",
                shown.sameAs(android.graphics.BitmapFactory.decodeResource(send.getResources(), R.drawable.logo)));

        ((EditText) send.findViewById(R.id.et_content)).setText("认真学习 <体会>");
        send.findViewById(R.id.bt_upload).performClick();
        // Success finishes the screen, and the toast read next is the latest one shown.
        waitFor(send::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The list for mt2 now holds the stored note, and its detail lists two files: the album
        // picture and the camera photo.
        final NoteInfoListActivity list = Robolectric.buildActivity(NoteInfoListActivity.class,
                new Intent().putExtra("meetingId", "mt2").putExtra("flag", 1)).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.lv_study_notes);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        shadowOf(rows).performItemClick(0);
        StudyNotesDetailsActivity note = Robolectric.buildActivity(StudyNotesDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView files = (RecyclerView) note.findViewById(R.id.rv_download_file);
        waitForRow(files, 0);
        waitForRow(files, 1);
        assertEquals(2, files.getAdapter().getItemCount());
        assertEquals("李四的会议笔记", text(note, R.id.tv_xiang_qing_title));
    }

    @Test
    public void aSummaryFromTheUploadScreenIsSentAndTheScreenIsFreedAgain() throws Exception {
        signIn("u1001");
        final SendDataActivity send = Robolectric.buildActivity(SendDataActivity.class,
                new Intent().putExtra("sendId", "mt2")).setup().get();
        // Registering after the screen is built works because Images is first queried when the
        // album opens.
        Robolectric.buildContentProvider(Images.class).create("media");
        Images.paths = new String[]{picture("c.png").getPath()};
        waitForRow((RecyclerView) send.findViewById(R.id.person_pic_recycle), 0).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        ShadowActivity.IntentForResult albumIntent = shadowOf(send).getNextStartedActivityForResult();
        PicAlbumActivity album = Robolectric.buildActivity(PicAlbumActivity.class, albumIntent.intent).setup().get();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.my_cloth_multi_upload_lst_main)).performItemClick(0);
        GridView grid = (GridView) album.findViewById(R.id.my_cloth_multi_upload_grd_main);
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(0);
        album.findViewById(R.id.write_weibo_pic_choice).performClick();
        shadowOf(send).receiveResult(albumIntent.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        ((EditText) send.findViewById(R.id.et_content)).setText("支委会纪要");
        send.findViewById(R.id.bt_upload).performClick();
        // The loading dialog is already showing when the click returns; the screen counts as freed
        // when the button is enabled again and the dialog is gone.
        assertTrue(send.getLoadingDialog("").isShowing());
        waitFor(() -> send.findViewById(R.id.bt_upload).isEnabled() && !send.getLoadingDialog("").isShowing());
        // The summary is opened by meeting id with type 1 and lists the one picture just sent.
        StudyNotesDetailsActivity summary = Robolectric.buildActivity(StudyNotesDetailsActivity.class,
                new Intent().putExtra("id", "mt2").putExtra("flag", 1).putExtra("type", 1)).setup().get();
        RecyclerView files = (RecyclerView) summary.findViewById(R.id.rv_download_file);
        waitForRow(files, 0);
        assertEquals(1, files.getAdapter().getItemCount());
        // Another summary for the same meeting, sent with flag 3, is refused; the screen closes
        // and shows the backend's message as a toast.
        SendOtherDataActivity again = Robolectric.buildActivity(SendOtherDataActivity.class,
                new Intent().putExtra("flag", 3).putExtra("sendId", "mt2")).setup().get();
        ((EditText) again.findViewById(R.id.et_content)).setText("再次提交纪要");
        again.findViewById(R.id.bt_upload).performClick();
        waitFor(again::isFinishing);
        assertEquals("会议纪要已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondSummaryClosesWithTheBackendsMessage() throws Exception {
        signIn("u1001");
        final SendOtherDataActivity send = Robolectric.buildActivity(SendOtherDataActivity.class,
                new Intent().putExtra("flag", 3).putExtra("sendId", "mt3")).setup().get();
        ((EditText) send.findViewById(R.id.et_content)).setText("再次提交纪要");
        // Meeting mt3 is expected to hold a summary already, so even this first attempt in the
        // test gets the refusal.
        send.findViewById(R.id.bt_upload).performClick();
        waitFor(send::isFinishing);
        assertEquals("会议纪要已提交", ShadowToast.getTextOfLatestToast());
    }
}
