/*
 * Posts a photo through StartImageActivity, checks the user's photo list and detail, and deletes a
 * photo. The screens that StartImageActivity starts (topic list, permission screen, chooser,
 * camera, crop) are stood in for by reading each started intent and handing back a result with
 * shadowOf(post).receiveResult. The order is the one the activity follows: pick or shoot, then
 * crop, then send. The helper fromMenu opens the add-photo popup and clicks one of its items. The
 * helper picList reads the server's photo list directly over OkHttp, so checks see what was stored
 * rather than what the app shows.
 */
package com.lorsafen.wohaiwodong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorsafen.wohaiwodong.db.PermissionsActivity;
import com.lorsafen.wohaiwodong.ui.ImageTitleActivity;
import com.lorsafen.wohaiwodong.ui.MainActivity;
import com.lorsafen.wohaiwodong.ui.MyImageActivity;
import com.lorsafen.wohaiwodong.ui.PhotoDetailActivity;
import com.lorsafen.wohaiwodong.ui.StartImageActivity;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Posting a photo, my photos and the photo detail. */
public class PhotoTest extends AppTestBase {

    /**
     * Returns the intent started by the chosen popup item, taking the popup as the latest one the
     * shadow application recorded.
     */
    private static Intent fromMenu(StartImageActivity post, int item) {
        shadowOf(post).setCurrentFocus(post.findViewById(R.id.et_title));
        click(post, R.id.im_add);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // performClick returning true proves the item has a listener.
        assertTrue(menu.findViewById(item).performClick());
        return nextStarted();
    }

    /**
     * Bypasses the app and asks server.base() for the list. try-with-resources closes the response
     * after the body is read.
     */
    private String picList() throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(server.base() + "/public/appapi/?service=User.getPicList").build()).execute()) {
            return r.body().string();
        }
    }

    // Topic through ImageTitleActivity, album pick, crop, multipart send that the server then lists.
    @Test
    public void postsPhotoWithTopicFromAlbum() throws Exception {
        loginUser1();
        click(start(MainActivity.class), R.id.tv_main_photo);
        StartImageActivity post = follow(StartImageActivity.class);
        // Opening topics finishes the post screen, and picking a topic starts a new
        // StartImageActivity.
        click(post, R.id.tv_add_title);
        assertTrue(post.isFinishing());
        ImageTitleActivity topics = follow(ImageTitleActivity.class);
        ListView list = topics.findViewById(R.id.list_title);
        // Six topics are listed, and position 1 yields the title #改装#.
        waitFor(() -> list.getAdapter().getCount() == 6);
        list.performItemClick(null, 1, 1);
        post = follow(StartImageActivity.class);
        EditText title = post.findViewById(R.id.et_title);
        assertEquals("#改装#", title.getText().toString());
        // With the storage permission granted and storage mounted, the album opens at once instead
        // of the permission screen used in the next test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent album = fromMenu(post, R.id.item_popupwindows_Photo);
        assertEquals(Intent.ACTION_CHOOSER, album.getAction());
        File pic = File.createTempFile("pic", ".png");
        // A copy of the bundled c1.png stands in for the picture chosen in the album.
        Files.write(pic.toPath(), PhotoTest.class.getResourceAsStream("/server/pics/c1.png").readAllBytes());
        shadowOf(post).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        Intent crop = nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // No crop app runs, so the test writes the file itself at the Uri given in the crop
        // intent's output extra.
        Files.copy(pic.toPath(), new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath());
        shadowOf(post).receiveResult(crop, Activity.RESULT_OK, null);
        // The clear button appears only once a cropped picture is held.
        assertTrue(shown(post.findViewById(R.id.iv_clear)));
        assertEquals("#改装#", title.getText().toString());
        click(post, R.id.tv_text);
        waitFor(() -> "上传图片成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server now lists a photo for uid 1 whose tag and content both equal the chosen
        // title.
        assertTrue(picList().contains("\"uid\":1,\"tag\":\"#改装#\",\"content\":\"#改装#\""));
    }

    // Rules: a refused permission keeps the album shut, a granted one opens it; the camera shoots to the Camera
    // folder and crops that file, keeping the typed title; sending without a photo fails and keeps the screen.
    @Test
    public void albumWaitsForPermissionCameraCropsShotAndSendNeedsPhoto() {
        loginUser1();
        StartImageActivity post = start(StartImageActivity.class);
        EditText title = post.findViewById(R.id.et_title);
        title.setText("海边");
        // Without the storage permission, the album item starts PermissionsActivity with the
        // wanted permissions in the "permissions" extra.
        Intent ask = fromMenu(post, R.id.item_popupwindows_Photo);
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        String[] wanted = ask.getStringArrayExtra("permissions");
        PermissionsActivity perm = start(PermissionsActivity.class, ask);
        assertArrayEquals(wanted, shadowOf(perm).getLastRequestedPermission().requestedPermissions);
        // A denial sets result code 1. Passing 1 back to the post screen produces the
        // no-permission toast and no chooser.
        perm.onRequestPermissionsResult(0, wanted, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, shadowOf(perm).getResultCode());
        shadowOf(post).receiveResult(ask, 1, null);
        assertEquals("没有权限，不能上传", ShadowToast.getTextOfLatestToast());
        // Once granted, the same flow yields result code 0, and the album item then opens the
        // chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(wanted);
        perm = start(PermissionsActivity.class, ask);
        perm.onRequestPermissionsResult(0, wanted, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(0, shadowOf(perm).getResultCode());
        shadowOf(post).receiveResult(ask, 0, null);
        assertEquals(Intent.ACTION_CHOOSER, fromMenu(post, R.id.item_popupwindows_Photo).getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent shot = fromMenu(post, R.id.item_popupwindows_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        Uri photo = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera output goes to a pl_ file with fourteen digits in a Camera folder under
        // phonelive.
        assertTrue(photo.getPath().matches(".*/phonelive/Camera/pl_\\d{14}\\.jpg"));
        // The camera result carries no data, so the crop starts from the output Uri the post
        // screen chose.
        shadowOf(post).receiveResult(shot, Activity.RESULT_OK, null);
        Intent crop = nextStarted();
        assertEquals(photo, crop.getData());
        // The crop result is accepted, but nothing was written to the file, so the send finds no
        // picture.
        shadowOf(post).receiveResult(crop, Activity.RESULT_OK, null);
        // The title typed before the permission round trip and the camera survives.
        assertEquals("海边", title.getText().toString());
        click(post, R.id.tv_text);
        // Sending without a picture file shows the failure toast and keeps the screen open.
        assertEquals("图片不存在上传失败", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
    }

    // My photos from the Me tab with their author; a row opens the detail; delete one.
    @Test
    public void myPhotosOpenDetailAndDelete() throws Exception {
        loginUser1();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_tab_me);
        // The image count is read from the decor view and awaited before the photo entry is
        // clicked.
        waitFor(() -> text(main.getWindow().getDecorView(), R.id.tv_info_u_image_num).equals("2"));
        click(main, R.id.ll_image);
        MyImageActivity mine = follow(MyImageActivity.class);
        assertEquals("我的照片", text(mine.getWindow().getDecorView(), R.id.av_actionBarTitle));
        ListView list = mine.findViewById(R.id.ay_titlea_list);
        // Rows are counted as laid-out children, so the wait also requires the first row's author
        // to be filled in.
        waitFor(() -> list.getChildCount() == 2 && text(list.getChildAt(0), R.id.image_name).equals("车友阿强"));
        View row = list.getChildAt(0);
        assertEquals("#自驾游#海边公路", text(row, R.id.image_title));
        // The item click passes the real row view at position 0.
        list.performItemClick(row, 0, 0);
        PhotoDetailActivity detail = follow(PhotoDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        ImageView pic = detail.findViewById(R.id.iv_photo);
        // The detail waits for both the picture and the author name, since they load separately.
        waitFor(() -> pic.getDrawable() != null && text(page, R.id.tv_photo_name).equals("车友阿强"));
        assertEquals("#自驾游#海边公路", text(page, R.id.tv_photo_content));
        // The delete control on the list row removes the photo and finishes MyImageActivity.
        assertTrue(row.findViewById(R.id.image_dele).performClick());
        assertEquals("图片删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(mine.isFinishing());
        settle();
        // The trailing comma in "id":4, keeps ids such as 40 from matching, so only the deleted
        // photo must be gone.
        assertFalse(picList().contains("\"id\":4,"));
    }
}
