// Stand-in for the helpdesk SDK's chat screen: it only shows the course the user asks about.
package com.valdelio.ebooksystem.chat.model.helpdesk.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valdelio.ebooksystem.chat.model.applib.model.SerializableMap;
import com.valdelio.ebooksystem.chat.model.helpdesk.widget.Constant;

import java.util.Map;

public class LoginActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds its views in code, a text above an image, before it reads any extras, so the
        // fallback title has a view to go in.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView subject = new TextView(this);
        ImageView image = new ImageView(this);
        layout.addView(subject);
        layout.addView(image);
        setContentView(layout);

        Bundle extras = getIntent().getExtras();
        // Extras are null when the intent carried none, and the cast throws ClassCastException if
        // anything other than a SerializableMap sits under Constant.CHATINIT.
        SerializableMap course = extras == null ? null : (SerializableMap) extras.getSerializable(Constant.CHATINIT);
        // No course, or a course whose map was never set, leaves a fixed title and an empty image.
        if (course == null || course.getMap() == null) {
            subject.setText("在线客服");
            return;
        }
        Map<String, String> map = course.getMap();
        // A missing key prints as the word null, because string concatenation turns a null value
        // into that text.
        subject.setText("咨询课程：" + map.get("DESC") + "\n价格：" + map.get("PRICE") + "\n客服组：" + map.get("QUEUE"));
        String src = map.get("IMAGESRC");
        // Picasso loads the image in the background and then sets it into the view; an absent or
        // empty IMAGESRC leaves the view blank.
        if (src != null && !src.isEmpty()) {
            Picasso.with(this).load(src).into(image);
        }
    }
}
