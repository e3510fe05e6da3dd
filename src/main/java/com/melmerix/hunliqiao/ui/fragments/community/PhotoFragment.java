/*
 * Shows one image from a URL passed in the fragment arguments, in a zoomable
 * SubsamplingScaleImageView. initView reads the URL and may rewrite it, then calls loadImg, which
 * has Glide decode the URL to a Bitmap. An image whose width or height reaches 4096 pixels is
 * written as a JPEG into a cache folder on external storage and shown from that file. Smaller
 * images are shown straight from the bitmap. The URL field set in initView is read again in the
 * Glide callback to name the cache file.
 */
package com.melmerix.hunliqiao.ui.fragments.community;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenvario.wx.library.base.BaseFragment;
import com.melmerix.hunliqiao.R;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 大图展示Fragment
 */

public class PhotoFragment extends BaseFragment {

    private SubsamplingScaleImageView mPhotoView;
    private String mImgUrl;
    private Dialog mExitDialog;


    /**
     * Stores the URL under the key "url", which initView reads back, so the fragment is meant to
     * be created through this method.
     */
    public static PhotoFragment newInstance(String url) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        mImgUrl = getArguments().getString("url");
        try {
            // A URL containing "&it=" has its last character replaced by 3, so "...&it=1" becomes
            // "...&it=3". If the URL is null, contains throws, the exception is caught and the
            // rest of setup still runs.
            if (mImgUrl.contains("&it=")) {
                String subUrl = mImgUrl.substring(0, mImgUrl.length() - 1);
                mImgUrl = subUrl + 3;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        mPhotoView = view.findViewById(R.id.fragment_image);
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        loadImg();



    }

    private void loadImg() {
        Glide.with(this)
                .asBitmap()
                .load(mImgUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // 超大图先保存到本地再加载

                        if (resource.getHeight() >= 4096 || resource.getWidth() >= 4096 ){

                            // The file is named after the URL text following its last slash, so
                            // ".../a/b.jpg" is cached as b.jpg, and two URLs with the same tail
                            // share one file.
                            String name = mImgUrl.substring(mImgUrl.lastIndexOf("/") + 1, mImgUrl.length());
                            Log.e("图片名", name);
                            File cacheDir = new File(Environment.getExternalStorageDirectory()+"/weddingBridge/cache");
                            File cacheFile = new File(cacheDir, name);
                            if (!cacheDir.exists()) {//如果文件夹不存在则创建
                                cacheDir.mkdirs();
                            }
                            // An existing file of that name is reused as it is and the new bitmap
                            // is not written. Otherwise a fresh file is written as JPEG at quality
                            // 50.
                            if (!cacheFile.exists()) {
                                FileOutputStream fos = null;
                                boolean saved = false;
                                try {
                                    fos = new FileOutputStream(cacheFile);
                                    saved = resource.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    Log.e("保存图片失败:",e.toString());
                                }finally {
                                    // Closing runs whether or not the write succeeded, so the
                                    // stream is not left open. A failure to close is only logged
                                    // and does not change saved.
                                    try {
                                        if (fos != null) {
                                            fos.close();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Log.e("关闭IO失败:",e.toString());
                                    }
                                }
                                // Not saved: no partial file is left to be reused, and the
                                // bitmap is shown as it is.
                                if (!saved) {
                                    cacheFile.delete();
                                    mPhotoView.setImage(ImageSource.bitmap(resource));
                                    return;
                                }
                            }
                            mPhotoView.setImage(ImageSource.uri(cacheFile.getAbsolutePath()));
                        }else {
                            mPhotoView.setImage(ImageSource.bitmap(resource));
                        }


                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo;
    }

    @Override
    public void lazyLoad() {

    }


}
