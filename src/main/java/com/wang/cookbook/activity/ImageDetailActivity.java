/*
 * Displays a single image in a zoomable PhotoDraweeView, loaded through Fresco from a remote
 * imgUrl extra or, when that extra is absent, from a local filePath extra. Once the final image
 * arrives, its pixel width and height are passed to the view's update so that zooming and scaling
 * match the real image. The same Uri is set both directly on the view and on the controller that
 * replaces the view's controller.
 */
package com.wang.cookbook.activity;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.wang.cookbook.base.BaseActivity;
import com.cynetro.app.liandongweilai.R;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * 图片详情
 */
public class ImageDetailActivity extends BaseActivity {

    private PhotoDraweeView pic_iv;
    private String imgUrl,filePath;

    @Override
    protected int setContentView() {
        return R.layout.activity_imagedetail;
    }

    @Override
    protected void find() {
        findViewById(R.id.toolbar_left_btn).setOnClickListener(finishlistener);
        findViewById(R.id.toolbar_right_tv).setOnClickListener(this);
        pic_iv = findViewById(R.id.pic_iv);
    }

    @Override
    public void setListener() {
    }

    @Override
    protected void initData() {
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();

        // imgUrl takes precedence, and filePath is read only when imgUrl is missing.
        if (getIntent().getStringExtra("imgUrl")!=null) {
            imgUrl = getIntent().getStringExtra("imgUrl");
            pic_iv.setImageURI(imgUrl);
            controller.setUri(Uri.parse(imgUrl));
        }else {
            filePath = getIntent().getStringExtra("filePath");
            // A file-scheme Uri is built from the raw path so that Fresco loads the image from
            // local storage.
            Uri uri = new Uri.Builder()
                    .scheme("file")
                    .path(filePath)
                    .build();
            pic_iv.setImageURI(uri);
            controller.setUri(uri);
        }

        // Passing the view's current controller lets Fresco reuse it instead of building a new
        // one.
        controller.setOldController(pic_iv.getController());
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id,  ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                // imageInfo can be null, and in that case the view keeps its current dimensions.
                if (imageInfo == null) {
                    return;
                }
                pic_iv.update(imageInfo.getWidth(), imageInfo.getHeight());
            }
        });

        pic_iv.setController(controller.build());

    }

    @Override
    public void onClick(View v) {
    }

}
