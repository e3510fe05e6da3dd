// Stand-in for com.uuzuche.lib_zxing.activity.CaptureFragment (not served by any registry here):
// the camera scanning screen. There is no camera preview or live decoding here: the fragment shows
// an empty dark view and only holds the AnalyzeCallback it is given.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        CodeUtils.sAppContext = context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The LAYOUT_ID argument set through CodeUtils.setFragmentArgs is ignored here, whereas
        // the library inflates that layout, with its camera preview and viewfinder, in place of
        // this blank view.
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }
}
