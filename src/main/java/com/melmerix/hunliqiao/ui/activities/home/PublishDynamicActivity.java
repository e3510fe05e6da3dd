/*
 * Lets the user write a post with up to nine photos and publish it. Picked images come back from
 * the image picker in onActivityResult and are added to the photo adapter. Tapping publish shows a
 * loading dialog; verify then requires at least one photo, upLoadPic uploads the photos and joins
 * the returned URLs, and publish sends the text and URLs to the server. The loading dialog is
 * shared across these steps, and each ending path dismisses it: an empty selection, an upload
 * error, or the final response.
 */
package com.melmerix.hunliqiao.ui.activities.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenvario.wx.library.R;
import com.fenvario.wx.library.base.BaseActivity;
import com.fenvario.wx.library.utils.SpUtils;
import com.fenvario.wx.library.utils.UpLoadImgThread;
import com.melmerix.hunliqiao.adapter.PublishPhotoAdapter;
import com.melmerix.hunliqiao.api.ApiService;
import com.melmerix.hunliqiao.util.DialogUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

public class PublishDynamicActivity extends BaseActivity {

    private PublishPhotoAdapter mPhotoAdapter;
    private List<ImageItem> mList;
    private EditText etContent;
    private Dialog mDialog;
    private String userID;
    private ImagePicker imagePicker;
    private ArrayList<ImageItem> images;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        etContent = (EditText) findViewById(com.melmerix.hunliqiao.R.id.et_content);
        RecyclerView recyclerView = (RecyclerView) findViewById(com.melmerix.hunliqiao.R.id.rv_create_post);
        TextView publishButton = (TextView) findViewById(com.melmerix.hunliqiao.R.id.tv_publish);

        mList = new ArrayList<>();

        // The adapter is capped at 9 photos, matching the picker's select limit, and the grid
        // shows 4 columns.
        mPhotoAdapter = new PublishPhotoAdapter(this, mList, 9);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(mPhotoAdapter);

        initImagePicker();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPhotoAdapter.setAddClickListener(new PublishPhotoAdapter.OnAddClickListener() {
            @Override
            public void onClick() {
                openPhoto();
            }
        });

        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is created once and reused, and it is only shown if not
                // already visible, so repeated taps don't stack dialogs.
                if (mDialog == null) {
                    mDialog = DialogUtil.loadingDialog(PublishDynamicActivity.this);
                }
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
                verify();
            }
        });

    }

    private void verify() {
        if (userID == null) {
            userID = SpUtils.getString(PublishDynamicActivity.this, "userId", "");
        }

        String content = etContent.getText().toString();
        List<String> result = mPhotoAdapter.getResult();
        // With no photos the flow stops here, so the loading dialog shown by the publish button
        // has to be closed.
        if (result.isEmpty()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            Toast.makeText(this, "添加几张照片再发布吧", Toast.LENGTH_SHORT).show();
        } else {
            upLoadPic(content, result);
        }

    }

    private void openPhoto() {
        Intent intent = new Intent(this, ImageGridActivity.class);
        // Request code 100 is the one onActivityResult checks before adding the returned images.
        startActivityForResult(intent, 100);
    }

    @Override
    public int getLayoutId() {
        return com.melmerix.hunliqiao.R.layout.activity_publish_dynamic;
    }

    private void initImagePicker() {
        // ImagePicker is a shared instance, so these settings apply wherever it is used. The
        // adapter receives the same instance.
        imagePicker = ImagePicker.getInstance();
        //多选模式
        imagePicker.setMultiMode(true);
        //选中数量限制
        imagePicker.setSelectLimit(9);
        //是否显示相机
        imagePicker.setShowCamera(true);
        //是否按矩形区域保存裁剪图片
        imagePicker.setSaveRectangle(false);
        //不裁剪
        imagePicker.setCrop(false);
        //裁剪框为矩形
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        mPhotoAdapter.setImagePicker(imagePicker);
    }

    public void upLoadPic(final String content, List<String> list) {

        // onFinish receives the URLs of the uploaded images, which are then published together
        // with the text.
        UpLoadImgThread.getInstance(PublishDynamicActivity.this).upLoad(list, "http://203.0.113.10:93/FileStorage.aspx", "0", "1", new UpLoadImgThread.CallBackListener() {
            @Override
            public void onFinish(List<String> imgs) {
                String heads = "";
                // The URLs are joined with commas and no trailing comma, so ["u1","u2","u3"]
                // becomes "u1,u2,u3".
                for (int i = 0; i < imgs.size(); i++) {
                    if (i < imgs.size() - 1) {
                        heads += imgs.get(i) + ",";
                    } else {
                        heads += imgs.get(i);
                    }
                }
                publish(content, heads);

            }

            @Override
            public void onError(String msg) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Toast.makeText(PublishDynamicActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's items result code is handled. Other result codes, such as backing out
        // of the picker, change nothing.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == 100) {
                // The returned selection is appended to the adapter's photos.
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                mPhotoAdapter.addAll(images);
            }  else {
                Toast.makeText(this, "图片出了些问题...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void publish(String content, String heads) {
        ApiService.Companion.request(
                this,
                (s -> (
                        s.uploadPic(SpUtils.getString(this, "userId", ""), "", content, heads, "", "1")
                )),
                ((b, messageCommonBean) -> {
                    if (b) {
                        // On success the screen closes after the toast. On any other code the user
                        // stays on the screen with the server's message.
                        if (200 == messageCommonBean.getMessage().getCode()) {
                            Toast.makeText(PublishDynamicActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(PublishDynamicActivity.this, messageCommonBean.getMessage().getInform() + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Also on a failed request: the loading dialog cannot be cancelled.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    return null;
                })
        );
    }

}
