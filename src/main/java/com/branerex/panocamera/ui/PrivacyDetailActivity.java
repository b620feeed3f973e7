/*
 * Shows a detail screen whose title and message come from the launching intent's "title" and
 * "message" string extras, and closes itself when the exit icon is tapped.
 */
package com.branerex.panocamera.ui;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branerex.pano.R;

/**
 * 隐私条款 详情
 */
public class PrivacyDetailActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_detail);
        TextView tv_message = findViewById(R.id.tv_message);
        TextView tv_title = findViewById(R.id.tv_title);
        String msg = getIntent().getStringExtra("message");
        String title = getIntent().getStringExtra("title");
        // An extra that is absent leaves the text the layout already defines in that view.
        if(msg != null)
            tv_message.setText(msg);
        if(title != null)
            tv_title.setText(title);
        findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyDetailActivity.this.finish();
            }
        });
    }


}
