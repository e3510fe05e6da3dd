/*
 * Renders the HTML from the "info" extra into a TextView with RichText. Tapping an image opens
 * PhotoActivity with every image URL and the index of the tapped one. Any exception during setup
 * is logged and swallowed, so the screen still opens but may show nothing.
 */
package com.melmerix.hunliqiao.ui.activities.wedding;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.fenvario.wx.library.R;
import com.fenvario.wx.library.base.BaseActivity;
import com.melmerix.hunliqiao.ui.activities.community.PhotoActivity;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.ArrayList;
import java.util.List;

public class MaterielActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Because the whole setup is wrapped, a failure such as a missing article view still lets
        // the activity open.
        try {
            findViewById(R.id.back).setOnClickListener(this);
            TextView view = findViewById(com.melmerix.hunliqiao.R.id.article);

            String text = getIntent().getStringExtra("info");

            RichText.fromHtml(text).clickable(true)
                    .imageClick(new OnImageClickListener() {
                        @Override
                        public void imageClicked(List<String> imageUrls, int position) {
                            Intent intent1 = new Intent(MaterielActivity.this, PhotoActivity.class);
                            // position indexes into imageUrls, so the viewer gets the tapped
                            // image's place within the full list.
                            intent1.putExtra("now",position);
                            // The list is copied into an ArrayList because putStringArrayListExtra
                            // only accepts that type.
                            intent1.putStringArrayListExtra("imgs", new ArrayList<>(imageUrls));
                            startActivity(intent1);
                        }
                    })
                    .into(view);
        } catch (Exception e) {
            Log.e("",e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // back is the library R's id, matching the listener set in initView.
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return com.melmerix.hunliqiao.R.layout.activity_materiel;
    }
}
