/*
 * Shows one local image at full size. The file path comes from the "img_path" intent extra and is
 * loaded into the look_img view through LoadLocalImageUtil. The close button goes back to the
 * image grid.
 */
package com.lzy.imagepicker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lzy.imagepicker.R;
import com.lzy.imagepicker.util.LoadLocalImageUtil;

public class LookBigImageActivity extends ImageBaseActivity {

    private ImageView mImage;
    private String img_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_photo);

        Intent intent = getIntent();
        img_path = intent.getStringExtra("img_path");
        mImage = (ImageView) findViewById(R.id.look_img);
        ImageView look_close_del = (ImageView) findViewById(R.id.look_close_del);

        look_close_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button starts the grid screen again and finishes this one, rather than
                // just going back to whatever screen opened this one.
                startActivity(new Intent(LookBigImageActivity.this, ImageGridActivity.class));
                finish();
            }
        });

        LoadLocalImageUtil.getInstance(this).displayFromSDCard(img_path, mImage);
    }
}
