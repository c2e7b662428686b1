// Stand-in; no registry serves z.com.
package z.com.systemutils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseActivity extends Activity {
    private TextView tvBack, tvTitle, tvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitMainApplication.allACTIVITY.add(this);
    }

    public void setContent(int layoutId) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(PhoneUtils.color);
        root.addView(bar);
        tvBack = barText(bar, "返回", 0);
        tvTitle = barText(bar, "", 1);
        tvRight = barText(bar, "", 0);
        tvBack.setOnClickListener(v -> finish());
        root.addView(getLayoutInflater().inflate(layoutId, root, false), new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
    }

    private TextView barText(LinearLayout bar, String text, int weight) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(24, 24, 24, 24);
        bar.addView(tv, new LinearLayout.LayoutParams(weight == 0 ? -2 : 0, -2, weight));
        return tv;
    }

    public void setBaseInfo(String title, boolean showBack, String rightText, View.OnClickListener rightListener) {
        tvTitle.setText(title);
        tvBack.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        tvRight.setText(rightText);
        tvRight.setOnClickListener(rightListener);
    }
}
